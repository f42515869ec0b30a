/*
 * Carries the same record as Favorite plus pg and a native-ad flag, and can travel inside an
 * Android Parcel, for example within an Intent or Bundle. writeToParcel and the private Parcel
 * constructor write and read the fields in one fixed order, and the platform rebuilds an Image
 * through CREATOR. getFavorite copies the shared fields back into a Favorite, mirroring
 * Favorite.getImage. Most setters are package-private, so outside this package an Image is filled
 * only through Favorite.getImage, a parcel, or the public setters for id, tag, cat, pg and the
 * native-ad flag.
 */
package br.com.belvotor.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    private int id;
    private String titulo;
    private String descricao;
    private String tag;
    private String cliqueSite;
    private String cliques;
    private String cliqueWhats;
    private String cliqueFacebook;
    private String cliqueShare;
    private String cliqueFavoritos;
    private String cliqueDown;
    private int cat;
    private String nomeCat;
    private String urlSite;
    private String foto;
    private String Photo;
    private int pg;
    private int webSite;
    /**
     * native_ad is neither written to nor read from the parcel, so an Image rebuilt through
     * CREATOR has it false.
     */
    private boolean native_ad;

    /**
     * The public constructor leaves every field at its default. The Parcel constructor below is
     * private and is reached only through CREATOR.
     */
    public Image(){
    }

    @Override
    public String toString() {
        return "Image{" +
                "id='" + id + '\'' +
                ", titulo='" + titulo + '\'' +
                ", descricao='" + descricao + '\'' +
                ", tag='" + tag + '\'' +
                ", cliqueSite='" + cliqueSite + '\'' +
                ", cliques='" + cliques + '\'' +
                ", cliqueWhats='" + cliqueWhats + '\'' +
                ", cliqueFacebook='" + cliqueFacebook + '\'' +
                ", cliqueShare='" + cliqueShare + '\'' +
                ", cliqueFavoritos='" + cliqueFavoritos + '\'' +
                ", cliqueDown='" + cliqueDown + '\'' +
                ", cat=" + cat +
                ", nomeCat='" + nomeCat + '\'' +
                ", urlSite='" + urlSite + '\'' +
                ", foto='" + foto + '\'' +
                ", Photo='" + Photo + '\'' +
                ", pg=" + pg +
                ", webSite=" + webSite +
                ", native_ad=" + native_ad +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Package-private like most setters here, so only classes in this package, such as Favorite,
     * can set these fields directly.
     */
    void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCliqueSite() {
        return cliqueSite;
    }

    public String getCliques() {
        return cliques;
    }

    public String getCliqueWhats() {
        return cliqueWhats;
    }

    public String getCliqueFacebook() {
        return cliqueFacebook;
    }

    public String getCliqueShare() {
        return cliqueShare;
    }

    /**
     * Private, and read only by getFavorite within this class.
     */
    private String getCliqueFavoritos() {
        return cliqueFavoritos;
    }

    void setCliqueSite(String cliqueSite) {
        this.cliqueSite = cliqueSite;
    }

    void setCliques(String cliques) {
        this.cliques = cliques;
    }

    void setCliqueWhats(String cliqueWhats) {
        this.cliqueWhats = cliqueWhats;
    }

    void setCliqueFacebook(String cliqueFacebook) {
        this.cliqueFacebook = cliqueFacebook;
    }

    void setCliqueShare(String cliqueShare) {
        this.cliqueShare = cliqueShare;
    }

    void setCliqueFavoritos(String cliqueFavoritos) {
        this.cliqueFavoritos = cliqueFavoritos;
    }

    public String getCliqueDown() {
        return cliqueDown;
    }

    public int getWebSite() {
        return webSite;
    }

    void setWebSite(int webSite) {
        this.webSite = webSite;
    }

    void setCliqueDown(String cliqueDown) {
        this.cliqueDown = cliqueDown;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public String getNomeCat() {
        return nomeCat;
    }

    void setNomeCat(String nomeCat) {
        this.nomeCat = nomeCat;
    }

    public String getUrlSite() {
        return urlSite;
    }

    void setUrlSite(String urlSite) {
        this.urlSite = urlSite;
    }

    public String getFoto() {
        return foto;
    }

    void setFoto(String foto) {
        this.foto = foto;
    }

    public String getPhoto() {
        return Photo;
    }

    void setPhoto(String photo) {
        Photo = photo;
    }

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }


    /**
     * Reads values in exactly the order writeToParcel writes them: int id, ten strings from titulo
     * to cliqueDown, int cat, four strings from nomeCat to Photo, then the ints pg and webSite.
     * Parcel entries carry no names, so adding, removing or reordering a field must change both
     * methods together, or every later field reads the wrong data.
     */
    private Image(Parcel parcel) {
        id = parcel.readInt();
        titulo = parcel.readString();
        descricao = parcel.readString();
        tag = parcel.readString();
        cliqueSite = parcel.readString();
        cliques = parcel.readString();
        cliqueWhats = parcel.readString();
        cliqueFacebook = parcel.readString();
        cliqueShare = parcel.readString();
        cliqueFavoritos = parcel.readString();
        cliqueDown = parcel.readString();
        cat = parcel.readInt();
        nomeCat = parcel.readString();
        urlSite = parcel.readString();
        foto = parcel.readString();
        Photo = parcel.readString();
        pg = parcel.readInt();
        webSite = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor field for field, as listed there.
        parcel.writeInt(id);
        parcel.writeString(titulo);
        parcel.writeString(descricao);
        parcel.writeString(tag);
        parcel.writeString(cliqueSite);
        parcel.writeString(cliques);
        parcel.writeString(cliqueWhats);
        parcel.writeString(cliqueFacebook);
        parcel.writeString(cliqueShare);
        parcel.writeString(cliqueFavoritos);
        parcel.writeString(cliqueDown);
        parcel.writeInt(cat);
        parcel.writeString(nomeCat);
        parcel.writeString(urlSite);
        parcel.writeString(foto);
        parcel.writeString(Photo);
        parcel.writeInt(pg);
        parcel.writeInt(webSite);
    }

    /**
     * The platform finds this static field by its name CREATOR when unparcelling an Image.
     * newArray supplies typed arrays for parcelled arrays and lists.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Creates a new Favorite holding the shared fields. Its date stays null, and pg and the
     * native-ad flag have no counterpart in Favorite and are dropped.
     */
    public Favorite getFavorite() {
        Favorite favorite = new Favorite();
        favorite.setId(getId());
        favorite.setTitulo(getTitulo());
        favorite.setDescricao(getDescricao());
        favorite.setTag(getTag());
        favorite.setCliqueSite(getCliqueSite());
        favorite.setCliques(getCliques());
        favorite.setCliqueWhats(getCliqueWhats());
        favorite.setCliqueFacebook(getCliqueFacebook());
        favorite.setCliqueShare(getCliqueShare());
        favorite.setCliqueFavoritos(getCliqueFavoritos());
        favorite.setCliqueDown(getCliqueDown());
        favorite.setCat(getCat());
        favorite.setNomeCat(getNomeCat());
        favorite.setUrlSite(getUrlSite());
        favorite.setFoto(getFoto());
        favorite.setPhoto(getPhoto());
        favorite.setWebSite(getWebSite());
        return favorite;
    }

    public boolean isNativeAd() {
        return native_ad;
    }

    public void setNativeAd(boolean nativeAd) {
        this.native_ad = nativeAd;
    }
}
