/*
 * Shows sixteen category tiles and, when one is tapped, opens a screen for that category, first
 * showing a full-screen interstitial ad if one is ready. onAttach keeps the host Activity,
 * onCreate uses it to start loading the first ad into mInterstitialAd, and onCreateView gives each
 * tile its own click listener. A tap with an ad ready shows the ad and leaves navigation to the
 * ad's dismissal callback, which also starts loading the next ad. A tap with no ad ready navigates
 * at once. Eight tiles open Categorias with a category number and a title, and eight open
 * SearchableActivity with a search term.
 */
package br.com.belvotor.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belvotor.Categorias;
import br.com.belvotor.R;
import br.com.belvotor.SearchableActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CategoriasFragment extends Fragment {
    /**
     * Used only as the tag set on the inflated root view in onCreateView, so that view can be
     * found later by this string.
     */
    private static final String TAG = "RecyclerViewFragment";
    /**
     * Set in onAttach and passed as the context for the first ad load, for every ad show and for
     * each reload. It must be set before onCreate runs, and it stays null if the fragment is
     * attached to a context that is not an Activity.
     */
    Activity mActivity;
    RecyclerView mRecyclerView;
    /**
     * One clickable container per tile, looked up in onCreateView from ids rl_cat1 to rl_cat16.
     * The number in each name follows the view id, not the category number the tile sends to
     * Categorias.
     */
    LinearLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12,rl13,rl14,rl15,rl16;
    /**
     * The ad the next tap will show, and the only state every listener reads. Null means no ad is
     * ready: before the first load finishes, after a failed load, or from the start of a reload
     * until it succeeds. Each listener tests it at tap time to choose between showing the ad and
     * navigating directly.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Fragment lifecycle calls onAttach before onCreate, so mActivity is already set when
        // the first ad load runs. A context that is not an Activity leaves the field unchanged.
        if (context instanceof Activity){
            this.mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network extras for the AdMob adapter. The max_ad_content_rating key sets the highest
        // content rating this request may be served.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // Has no overrides, so it reacts to nothing. It is attached to the ad loaded here and is
        // replaced by a tile's own callback as soon as that tile shows the ad.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {};

        // Loading is asynchronous: onCreate returns at once and mInterstitialAd stays null until
        // onAdLoaded runs, so any tap made before then navigates without an ad.
        InterstitialAd.load(mActivity,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("InterstitialAd", "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                     }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // On a failed load, the message is logged and the field is cleared. The
                        // only other load starts when a shown ad is dismissed, and with the field
                        // null no ad is shown. So after this failure no further ad loads while
                        // this fragment instance lives.
                        Log.i("InterstitialAd", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached to container here; the Fragment framework adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.recycler_view_item,container,false);
        view.setTag(TAG);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Each rl_cat id must exist in recycler_view_item. If one is missing, findViewById returns
        // null and the matching setOnClickListener call below throws.
        rl1 = view.findViewById(R.id.rl_cat1);
        rl2 = view.findViewById(R.id.rl_cat2);
        rl3 = view.findViewById(R.id.rl_cat3);
        rl4 = view.findViewById(R.id.rl_cat4);
        rl5 = view.findViewById(R.id.rl_cat5);
        rl6 = view.findViewById(R.id.rl_cat6);
        rl7 = view.findViewById(R.id.rl_cat7);
        rl8 = view.findViewById(R.id.rl_cat8);
        rl9 = view.findViewById(R.id.rl_cat9);
        rl10 = view.findViewById(R.id.rl_cat10);
        rl11 = view.findViewById(R.id.rl_cat11);
        rl12 = view.findViewById(R.id.rl_cat12);
        rl13 = view.findViewById(R.id.rl_cat13);
        rl14 = view.findViewById(R.id.rl_cat14);
        rl15 = view.findViewById(R.id.rl_cat15);
        rl16 = view.findViewById(R.id.rl_cat16);

        // Tile 1 opens Categorias with nCategoria "1" and tituloCategoria "Bom Dia". All sixteen
        // listeners share this two-branch shape: with an ad ready the ad is shown and navigation
        // waits for its dismissal, otherwise the Intent is started immediately.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so an ad that finished loading after the view was created is
                // still picked up.
                if (mInterstitialAd != null) {
                    // displayLoadedAd shows the ad, and the callback set next replaces the empty
                    // one from onCreate. Its dismissal handler does the navigation, so the
                    // category screen opens only after the user closes the ad.
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A fresh ad is requested before leaving, so a later tap can show one.
                            // Until that load succeeds, mInterstitialAd is null, so the shown ad
                            // is never shown again and taps open their screens at once.
                            requestNewInterstitial();
                            // The Intent is built and getActivity() is read when the ad is
                            // dismissed, not when the tile was tapped.
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "1");
                            intent.putExtra("tituloCategoria", "Bom Dia");
                            // If no Activity matches the Intent, startActivity throws
                            // ActivityNotFoundException. The user then sees a short toast with
                            // error_new_refresh instead of the app crashing.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // With no ad ready, the same Intent as in the dismissal branch is started now.
                    // When a tile's extras change, both branches must be changed together, or the
                    // tile opens different screens depending on whether an ad was ready.
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "1");
                    intent.putExtra("tituloCategoria", "Bom Dia");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 2 sends nCategoria "3" with title "Boa Tarde", while tile 3 sends "2". The category
        // number comes from the literal in each listener, not from the tile's position.
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "3");
                            intent.putExtra("tituloCategoria", "Boa Tarde");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "3");
                    intent.putExtra("tituloCategoria", "Boa Tarde");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 3 sends nCategoria "2" with title "Boa Noite", the swap of tile 2's number
        // described above.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "2");
                            intent.putExtra("tituloCategoria", "Boa Noite");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "2");
                    intent.putExtra("tituloCategoria", "Boa Noite");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 4 is the first tile to open SearchableActivity. Here nCategoria carries the text
        // "Fim de semana" instead of a number, and no tituloCategoria extra is added.
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            // Same ad-then-navigate order as tile 1, but the target is
                            // SearchableActivity, so only the single text extra is passed.
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Fim de semana");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Fim de semana");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 5 opens SearchableActivity with the term "Boa semana". This is a different string
        // from tile 11's "Semana", so the two tiles pass different terms.
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Boa semana");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Boa semana");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 6 opens Categorias with nCategoria "8" and title "Bíblicas". Tiles 6 to 9 send 8,
        // 6, 9 and 7 in that order, so tile position and category number do not line up.
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "8");
                            intent.putExtra("tituloCategoria", "Bíblicas");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "8");
                    intent.putExtra("tituloCategoria", "Bíblicas");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 7 opens Categorias with nCategoria "6" and title "Agradecimento".
        rl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "6");
                            intent.putExtra("tituloCategoria", "Agradecimento");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "6");
                    intent.putExtra("tituloCategoria", "Agradecimento");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 8 opens Categorias with nCategoria "9" and title "Orações". The accented text is
        // put into the extra unchanged.
        rl8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "9");
                            intent.putExtra("tituloCategoria", "Orações");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "9");
                    intent.putExtra("tituloCategoria", "Orações");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 9 opens Categorias with nCategoria "7" and title "Santos". Across tiles 1–3 and
        // 6–10, the numbers sent are 1, 3, 2, 8, 6, 9, 7 and 10, so no tile sends 4 or 5.
        rl9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "7");
                            intent.putExtra("tituloCategoria", "Santos");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "7");
                    intent.putExtra("tituloCategoria", "Santos");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 10 opens Categorias with nCategoria "10" and title "Diversos". Tiles 1 and 10 are
        // the only tiles whose category number matches their position.
        rl10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), Categorias.class);
                            intent.putExtra("nCategoria", "10");
                            intent.putExtra("tituloCategoria", "Diversos");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), Categorias.class);
                    intent.putExtra("nCategoria", "10");
                    intent.putExtra("tituloCategoria", "Diversos");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 11 opens SearchableActivity with the term "Semana". From here to tile 16, every
        // tile opens the search screen rather than Categorias.
        rl11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Semana");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Semana");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 12 opens SearchableActivity with the term "Deus", again with no title extra.
        rl12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Deus");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Deus");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 13 opens SearchableActivity with the term "Salmo".
        rl13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Salmo");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Salmo");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 14 opens SearchableActivity with "Versículo". The accented string is passed as
        // written, so the receiver gets it with the accent.
        rl14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Versículo");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Versículo");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 15 opens SearchableActivity with the term "Jesus".
        rl15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Jesus");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Jesus");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tile 16 is the last tile and opens SearchableActivity with the term "Provérbio".
        rl16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null) {
                    displayLoadedAd();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            requestNewInterstitial();
                            Intent intent = new Intent(getActivity(), SearchableActivity.class);
                            intent.putExtra("nCategoria", "Provérbio");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), SearchableActivity.class);
                    intent.putExtra("nCategoria", "Provérbio");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), getString(R.string.error_new_refresh), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
     // The listeners read mInterstitialAd through the fragment when tapped, not a copy taken here.
     // A reload that finishes while the view is showing therefore affects the very next tap.
     return view;
    }
    /**
     * Shows the current ad over mActivity. Callers must first check that mInterstitialAd is not
     * null, because calling this with no ad loaded throws a NullPointerException.
     */
    public void displayLoadedAd(){
        mInterstitialAd.show(mActivity);
    }
    /**
     * Only calls the superclass. mInterstitialAd is not saved, so a recreated fragment starts with
     * a null field and loads a fresh ad in onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Reloads the interstitial after an ad is dismissed. This request carries no network extras,
     * so the content-rating extra set in onCreate is not part of it. The shown ad can't be shown
     * again, so the field is cleared until a load succeeds; a failed load leaves it null.
     */
    private void requestNewInterstitial() {
        mInterstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the same ad unit resource as onCreate. Only onAdLoaded is overridden, so a load
        // error here is not logged and triggers no further load.
        InterstitialAd.load(mActivity,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                     }
                });
    }
}
