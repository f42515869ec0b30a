#!/usr/bin/env bash
# Run by Maven (pom.xml, process-sources) from the project folder, after copy-dependencies has put
# the app's AARs into target/aar and the tests' into target/aar-test. Unpacks each AAR, puts its
# classes into target/classes (target/test-classes for the tests' AARs), compiles the resources
# with Debian's aapt into target/resources.ap_ and the R sources, and tells Robolectric where the
# app is.
set -euo pipefail
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    dest=$t/classes
    [[ $aar == $t/aar-test/* ]] && dest=$t/test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    [[ $aar == $t/aar-test/* || ! -d $d/res ]] && continue
    # Three things aapt 10 rejects in these AARs.
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
         s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s*format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$d/res")
    # An R class is made for each AAR whose classes use their own R.
    package=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
    if unzip -p "$d/classes.jar" | grep -ac "${package//.//}/R\\$" >/dev/null; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" -A src/main/assets -J $t/generated-sources/r --extra-packages "$extra" \
    -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=br.com.belvotor
END
