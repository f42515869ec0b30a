/*
 * Shows one image item passed in as the Parcelable extra "value": its picture, title, category,
 * tags, description and per-channel counters. It also offers buttons to favorite, share, save and
 * open the item's site, plus an adaptive banner ad. onCreate binds every view from the single
 * image field, which onSaveInstanceState writes back under the same key so a recreated screen
 * skips the intent. Share and save taps first pass a storage-permission check, then send an event
 * labelled with the channel and the item id before handing off to Sharer or DownImage. The
 * favorite state lives in the floating button's tag, set from the database by showFavorite and
 * flipped on each tap by toggleFavorite.
 */
package br.com.belvotor;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import br.com.belvotor.database.Database;
import br.com.belvotor.domain.Image;
import br.com.belvotor.extra.DownImage;
import br.com.belvotor.extra.Sharer;
import br.com.belvotor.extra.Util;
import br.com.belvotor.network.RegisterEvent;
import br.com.belvotor.permission.CheckPermissionUtil;
import br.com.belvotor.permission.PermissionUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * Silences deprecation warnings for the whole activity, which include the display-metrics calls in
 * getAdSize.
 */
@SuppressWarnings("deprecation")
public class ImageActivity extends BaseActivity {

    private FloatingActionButton fab;
	ImageView img;
	/**
	 * Copied from the item in onCreate; it keys the favorite lookup and every RegisterEvent sent
	 * from this screen.
	 */
	Integer mId;
    private Database mDatabase = null;
    /**
     * Set once in onCreate, from saved state or from the intent, and read by every listener
     * afterwards.
     */
    private Image image;
	private Toolbar mToolbar;
	private TextView titlePost, descPost;
    TextView ivContextMenuWhats, ivContextMenuFace, ivContextMenuShare, ivContextMenuSave, ivContextMenuWeb;
    TextView numberClickWhats, numberClickFace, numberClickSave, numberClickShare, numberClickWeb, numberViewPost;
	RelativeLayout descL;
    Button bCopy;
    private ClipboardManager myClipboard;
    private ClipData myClip;

	/**
	 * Stays null until the posted loadBanner runs, so each lifecycle method checks it before use.
	 */
	private AdView adView;
    FrameLayout adContainerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		// Runs before everything else so adContainerView is set before the banner is posted at the
		// end of onCreate; it is assigned whether or not a connection is present.
		setupBannerView();

		// On recreation the item comes back from onSaveInstanceState, so the intent is not read
		// again.
		if (savedInstanceState != null) {
            image = savedInstanceState.getParcelable("value");
		}else{
			// The item arrives as the Parcelable extra "value"; without it the screen closes
			// before any view is bound, since everything below reads image.
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("value") != null) {
                image = getIntent().getExtras().getParcelable("value");
			} else {
				Toast.makeText(ImageActivity.this, "Fail!", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}

		mToolbar = findViewById(R.id.tb_main);
		// A placeholder title, replaced below by the item's title; when that title is null the
		// toolbar shows no title at all.
		mToolbar.setTitle("Imagem");
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			if (image == null || image.getTitulo() == null) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			} else {
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setTitle(image.getTitulo());
			}
		}

		AppBarLayout appBar = findViewById(R.id.appbar);
		mDatabase = new Database(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		fab = findViewById(R.id.fab);
		img = findViewById(R.id.iv_image);
		descL = findViewById(R.id.descLL);
		bCopy = findViewById(R.id.butCopy);
		TextView categoriaPost = findViewById(R.id.catPost);
        titlePost = findViewById(R.id.titlePost);
		descPost = findViewById(R.id.descricao);

        titlePost.setText(image.getTitulo());
        descPost.setText(image.getDescricao());
        titlePost.setContentDescription(image.getTitulo());
		TextView tagsPost = findViewById(R.id.tag_cloud);

        ivContextMenuWhats = findViewById(R.id.iv_buttom_whats);
        ivContextMenuFace = findViewById(R.id.iv_buttom_face);
        ivContextMenuShare = findViewById(R.id.iv_buttom_share);
        ivContextMenuSave = findViewById(R.id.iv_buttom_save);
        ivContextMenuWeb = findViewById(R.id.iv_buttom_web);
        numberClickWhats = findViewById(R.id.notification_whats);
        numberClickFace = findViewById(R.id.notification_face);
        numberClickSave = findViewById(R.id.notification_save);
        numberClickShare = findViewById(R.id.notification_share);
        numberClickWeb = findViewById(R.id.notification_web);
        numberViewPost = findViewById(R.id.viewPost);

        mId = image.getId();

        // Each counter is a numeric string shortened by numberFormat, so "1234" shows as 1.2m,
        // while the spoken description keeps the raw value.
        makeTagLinks(image.getTag(), tagsPost);
        numberClickWhats.setText(numberFormat(image.getCliqueWhats()));
        numberClickFace.setText(numberFormat(image.getCliqueFacebook()));
        numberClickSave.setText(numberFormat(image.getCliqueDown()));
        numberClickShare.setText(numberFormat(image.getCliqueShare()));
        numberClickWeb.setText(numberFormat(image.getCliqueSite()));
        numberClickWhats.setContentDescription(image.getCliqueWhats() + " compartilharam pelo WhatsApp");
        numberClickFace.setContentDescription(image.getCliqueFacebook() + " compartilharam pelo Facebook");
        numberClickSave.setContentDescription(image.getCliqueDown() + " baixaram no dispositivo");
        numberClickWeb.setContentDescription(image.getCliqueSite() + " viram no site");
        numberClickShare.setContentDescription(image.getCliqueShare() + " compartilharam");
        // The view count and the word are passed as format arguments to the string resource, for
        // both the text and its description.
        numberViewPost.setText(getString(R.string.visualizacoes, image.getCliques(),"visualizações"));
        numberViewPost.setContentDescription(getString(R.string.visualizacoes, image.getCliques(),"visualizações"));
		categoriaPost.setText(image.getNomeCat());
		categoriaPost.setContentDescription(image.getNomeCat());

		// Opens the category list with the category id as a String and its name; if no activity
		// can be started, a toast is shown instead of a crash.
		categoriaPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(ImageActivity.this, Categorias.class);
                newIntent.putExtra("nCategoria", String.valueOf(image.getCat()));
                newIntent.putExtra("tituloCategoria", image.getNomeCat());

				try {
					startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ImageActivity.this, getString(R.string.error_new_intent), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The offline network policy serves the picture only from Picasso's caches and never goes
		// to the network; on a miss the no_image drawable is shown.
		Picasso.get()
                .load(image.getPhoto())
				.networkPolicy(NetworkPolicy.OFFLINE)
				.error(R.drawable.no_image)
				.into(img);
        img.setContentDescription("Imagem de "+image.getTitulo());
		// Moves the title between the page and the toolbar as the app bar scrolls.
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The bar is fully collapsed when the absolute offset equals the total scroll
				// range. The visibility checks make each switch run once per transition instead of
				// on every offset change.
				if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
					if (titlePost.getVisibility() == View.VISIBLE) {
						showToolbarTitle();
					}
				} else {
					if (titlePost.getVisibility() == View.GONE) {
						hideToolbarTitle();
					}
				}
			}
		});

		// Sets the heart icon and the tag before the click listener below can read that tag.
		showFavorite(mId);
        setShareListeners();

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite();
			}
		});

		// A zero web-site flag hides the site button and its counter, even when setShareListeners
		// has already attached a listener.
		if (image.getWebSite() == 0) {
			ivContextMenuWeb.setVisibility(View.GONE);
			numberClickWeb.setVisibility(View.GONE);
		}

		// Posting waits until the container has been laid out, so getAdSize can read its real
		// width.
		adContainerView.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		// A description that is empty or has at most two characters is hidden, along with its
		// layout and the copy button.
		if (TextUtils.isEmpty(image.getDescricao()) || image.getDescricao().length() <= 2) {
			descL.setVisibility(View.GONE);
			descPost.setVisibility(View.GONE);
			bCopy.setVisibility(View.GONE);
		}

		myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Copies the text as currently displayed, under the clip label "text", and confirms with a
		// toast.
		bCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = descPost.getText().toString();
				myClip = ClipData.newPlainText("text", text);
				myClipboard.setPrimaryClip(myClip);

				Toast.makeText(getApplicationContext(), "Texto Copiado", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Any database error is treated as "not a favorite". The tag "red" or "grey" set here is the
	 * state toggleFavorite reads on each tap.
	 */
	private void showFavorite(int id) {
		boolean isFavorite;
		try {
			isFavorite = mDatabase.isFavorite(id);
		} catch (Exception e) {
			isFavorite = false;
		}

		if (isFavorite) {
			if (fab != null) {
				fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_heart_on));
				fab.setTag("red");
			}
		} else {
			if (fab != null) {
				fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_heart_off));
				fab.setTag("grey");
			}
		}
	}

    /**
     * The tag decides the direction. "grey" adds the item's favorite record, sends a "favoritos"
     * event and turns the tag "red". Any other tag removes the record and turns it "grey".
     */
    private void toggleFavorite() {
		if (fab.getTag().toString().equalsIgnoreCase("grey")) {
			new RegisterEvent(ImageActivity.this, "favoritos", mId).execute();
			mDatabase.addFavorite(image.getFavorite());

			// Hiding and showing the button around the icon swap animates the change.
			fab.hide();
			fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_heart_on));
			fab.setTag("red");
			fab.show();

			Toast.makeText(ImageActivity.this, getResources().getString(R.string.txt_favorite_add), Toast.LENGTH_SHORT).show();
		} else {
			// Removal sends no event, unlike adding.
			mDatabase.removeFavorite(image.getFavorite());

			fab.hide();
			fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_heart_off));
			fab.setTag("grey");
			fab.show();

			Toast.makeText(ImageActivity.this, getResources().getString(R.string.txt_remove_favorite), Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Each listener is attached only if its view exists. The site button is the only one that is
     * not behind the permission check.
     */
    private void setShareListeners() {
		if (ivContextMenuWhats != null) {
			ivContextMenuWhats.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The share runs only inside the permission callback; a refusal shows a long
					// toast and records no event.
					CheckPermissionUtil.checkWriteSd(ImageActivity.this, new PermissionUtils.ReqPermissionCallback() {
						@Override
						public void onResult(boolean bResult) {
							if (bResult) {
								// The consumer app is tried first, then the business app. The
								// event is sent only when one of them is found.
								if (isPackageInstalled("com.whatsapp")) {
									new RegisterEvent(ImageActivity.this, "whats", mId).execute();
									Sharer.superShare(ImageActivity.this.img, image.getFoto(), ImageActivity.this, "com.whatsapp");
								} else {
									if (isPackageInstalled("com.whatsapp.w4b")) {
										new RegisterEvent(ImageActivity.this, "whats", mId).execute();
										Sharer.superShare(ImageActivity.this.img, image.getFoto(), ImageActivity.this, "com.whatsapp.w4b");
									} else {
										Toast.makeText(ImageActivity.this, "WhatsApp não instalado", Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(ImageActivity.this, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
							}

						}
					});
				}
			});
		}

		if (ivContextMenuFace != null) {
			ivContextMenuFace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CheckPermissionUtil.checkWriteSd(ImageActivity.this, new PermissionUtils.ReqPermissionCallback() {
						@Override
						public void onResult(boolean bResult) {
							if (bResult) {
								if (isPackageInstalled("com.facebook.katana")) {
									new RegisterEvent(ImageActivity.this, "facebook", mId).execute();
									Sharer.superShare(ImageActivity.this.img, image.getFoto(), ImageActivity.this, "com.facebook.katana");
								} else {
									Toast.makeText(ImageActivity.this, "Facebook não instalado", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ImageActivity.this, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
							}

						}
					});

				}
			});

		}

		if (ivContextMenuShare != null) {
			ivContextMenuShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckPermissionUtil.checkWriteSd(ImageActivity.this, new PermissionUtils.ReqPermissionCallback() {
						@Override
						public void onResult(boolean bResult) {
							if (bResult) {
								new RegisterEvent(ImageActivity.this, "share", mId).execute();
								// Passes "share" where the other buttons pass a package name.
								Sharer.superShare(ImageActivity.this.img, image.getFoto(), ImageActivity.this, "share");
							} else {
								Toast.makeText(ImageActivity.this, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			});
		}

		if (ivContextMenuSave != null) {
			ivContextMenuSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CheckPermissionUtil.checkWriteSd(ImageActivity.this, new PermissionUtils.ReqPermissionCallback() {
						@Override
						public void onResult(boolean bResult) {
							if (bResult) {
								// The event is executed before DownImage is started. The download
								// receives both image fields of the item.
								new RegisterEvent(ImageActivity.this, "down", mId).execute();
								new DownImage(ImageActivity.this, image.getFoto(), image.getPhoto()).execute();
							} else {
								Toast.makeText(ImageActivity.this, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
							}

						}
					});
				}
			});
		}

		if (ivContextMenuWeb != null) {
			// Without Chrome installed, no listener is attached, and the button and its counter
			// are hidden at once.
			if (isPackageInstalled("com.android.chrome")) {
				ivContextMenuWeb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null site URL makes the tap do nothing.
						if (image.getUrlSite() != null) {
							Uri uri = Uri.parse(image.getUrlSite());
							// The builder is created without a session and titles the tab with the
							// page title, using the app's primary colour for the toolbar.
							CustomTabsIntent.Builder tabsIntentBuilder = new CustomTabsIntent.Builder(null);
							tabsIntentBuilder.setShowTitle(true);
							tabsIntentBuilder.setToolbarColor(ContextCompat.getColor(ImageActivity.this, R.color.colorPrimary));
							CustomTabsIntent customTabsIntent = tabsIntentBuilder.build();
							customTabsIntent.launchUrl(ImageActivity.this, uri);
						}
					}
				});
			} else {
				ivContextMenuWeb.setVisibility(View.GONE);
				numberClickWeb.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Shortens a numeric string for display. Examples: "999" gives "999", "1234" gives "1.2m",
	 * "1050" gives "1m" because the remainder 50 is below 100, "25400" rounds to "25m", and
	 * "2500000" gives "2.5M". A non-numeric string throws NumberFormatException. The decimal
	 * separator follows the default locale.
	 */
	public static String numberFormat(String numberReceived) {
		double number = Double.parseDouble(numberReceived);
		if (number < 1000)
			return String.valueOf(Math.round(number));

		DecimalFormat decimalFormat = new DecimalFormat("#.0");
		if (number < 10000) {
			// Below 10,000, a remainder of less than 100 over the whole thousand drops the
			// decimal, so exact-looking values print without ".0".
			if (number % 1000 < 100) {
				decimalFormat = new DecimalFormat("#");
			}
			return decimalFormat.format(number / 1000) + "m";
		} else if (number < 1000000) {
			return Math.round(number / 1000) + "m";
		} else
			return decimalFormat.format(number / 1000000) + "M";
	}

	/**
	 * Returns true when the package manager knows the name.
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// If the direct lookup throws, the installed list is scanned as a second check before
			// answering false.
			for (PackageInfo pi : pm.getInstalledPackages(0)) {
				if (pi.packageName.equals(packageName)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Shows the in-page title and clears the toolbar title; showToolbarTitle does the reverse when
	 * the bar collapses.
	 */
	private void hideToolbarTitle() {
		mToolbar.setTitle("");
		titlePost.setVisibility(View.VISIBLE);
	}

	private void showToolbarTitle() {
		mToolbar.setTitle(image.getTitulo());
		titlePost.setVisibility(View.GONE);
	}

	private void makeTagLinks(String keywordsList, TextView view) {
		// Does nothing when either argument is null, so the view keeps its inflated text.
		if (keywordsList == null || view == null)
			return;

		SpannableString spannableString = new SpannableString(keywordsList);
		// A comma with any whitespace around it separates the tags.
		String[] keywords = keywordsList.split("\\s*,\\s*");

		// Each span starts where its tag is found after the previous one; for "paz, fe" the spans
		// cover 0-3 and 5-7.
		int start = 0;
		for (String keyword : keywords) {
			start = keywordsList.indexOf(keyword, start);
			int end = start + keyword.length();
			// Empty pieces get no span.
			if (start < end) {
				spannableString.setSpan(new TagClickableSpan(keyword), start, end, 0);
			}
			start = end;
		}
		// Without LinkMovementMethod, taps would not reach the ClickableSpans.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(spannableString, TextView.BufferType.SPANNABLE);
		// The whole raw list is the spoken description, rather than the separate links.
		view.setContentDescription(keywordsList);
	}

	/**
	 * A link over one tag that opens the search screen for that tag.
	 */
	private class TagClickableSpan extends ClickableSpan {

		private final String mTag;

		private TagClickableSpan(String tag) {
			// Trimmed so that surrounding spaces never reach the search.
			mTag = tag.trim();
		}

		@Override
		public void onClick(View tv) {
			Intent newIntent = new Intent(getApplicationContext(), SearchableActivity.class);
            // The tag text travels under the same "nCategoria" key the category click uses for a
            // category id.
            newIntent.putExtra("nCategoria", mTag);
            try {
                startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                // A missing search activity is only logged; the user sees nothing.
                Log.e("Erro: ", String.valueOf(e));
            }
        }
    }

    /**
     * Only finds the ad container and warns when there is no connection. The banner is still
     * requested afterwards either way.
     */
    public void setupBannerView() {
        adContainerView = findViewById(R.id.adView_container);
        if (!Util.verifyConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.message_no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    // Determina o tamanho exato do banner.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing pixels by the screen density gives dp; 1080 px at density 2.75 gives 392 dp.
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // The container reports zero width before layout; the full screen width in pixels is used
        // then.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Asks the ads library for an anchored adaptive banner sized for that width in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a fresh AdView on each call and keeps it in the field so the lifecycle methods can
     * reach it.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // Clearing first leaves only one banner in the container.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // The unit id and size are set before loadAd, as the ads SDK needs both to load.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		// The toolbar's up arrow closes the screen.
		if (id == android.R.id.home) {
			finish();
		}
		// Every item is reported as handled, including ones that are not home.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "value" key that onCreate reads on recreation.
		outState.putParcelable("value", image);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the activity lifecycle to the banner once one exists.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// The banner is paused before the activity's own pause runs.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the banner after the activity is destroyed.
		if (adView != null) {
			adView.destroy();
		}
	}
}
