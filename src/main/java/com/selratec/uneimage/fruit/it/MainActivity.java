/*
 * Runs the game's main menu: onCreate finds every view, starts looping animations, builds three
 * dialogs and attaches all click handlers, while onResume re-checks which of three companion
 * packages are installed and grants coins for them. Coins, sound setting, reward flags, scores and
 * learned sets live in the private "session" preferences. The spsession and editor fields are
 * shared by many handlers and by onResume. The sound and rating handlers write through whichever
 * editor was created last, so onCreate must create one before those handlers can run. Analytics
 * hits go through the application's default tracker, and a Flurry session is opened and closed
 * around each visible period.
 */
package com.selratec.uneimage.fruit.it;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity whose views, dialogs, animations and flags sit in package-private fields declared at
 * the end of the class; onCreate fills nearly all of them, and later callbacks read them without
 * null checks.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * Order matters here: setContentView must come before any findViewById, context must be set
	 * before animations and preferences are loaded, and the shared typeface is created once and
	 * then applied to the main screen and to all three dialogs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// INITIALISATION Tracker
		handleScreenTrackingAnalytics();
		// Advertising ID collection is turned on for the application's default tracker only after
		// the first screen view has already been sent by the call above.
		Tracker t = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
		t.enableAdvertisingIdCollection(true);

		// FLURRY Initial
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		// Opens the Flurry session that onStop later closes; onRestart reopens it on later
		// returns.
		FlurryAgent.onStartSession(this);
		// Stored as a field because the anonymous listeners below use it to build store URIs and
		// to reopen preferences.
		context = this;
		handler  = new Handler();
		LetsPlay = (Button) findViewById(R.id.letsPlay);
		// Each of the three scale animations is loaded from the same resource as its own instance,
		// because an Animation holds only one listener and each instance needs a different next
		// step in the chain.
		animzoomin=AnimationUtils.loadAnimation(context, R.anim.zoom_in);
		animscale = AnimationUtils.loadAnimation(context, R.anim.anim_scale);
		animscale2 = AnimationUtils.loadAnimation(context, R.anim.anim_scale);
		animscale3 = AnimationUtils.loadAnimation(context, R.anim.anim_scale);
		Idshiane = (ImageView)findViewById(R.id.Idshiane);	
		Idshiane2 = (ImageView)findViewById(R.id.Idshiane2);
		Idshiane3 = (ImageView)findViewById(R.id.Idshiane3);
		LetsPlay.startAnimation(animzoomin);	
		// Restarting the same animation when it ends makes the play button pulse without end,
		// until the play click cancels it.
		animzoomin.setAnimationListener(new AnimationListener() 
		{
		
		@Override
		public void onAnimationStart(Animation animation) {		
	
		                                             }
		@Override
		public void onAnimationRepeat(Animation animation) {
		
		                                                   }
		@Override
		public void onAnimationEnd(Animation animation) 
		{														  
			LetsPlay.startAnimation(animzoomin);

		 }
		});
		
		
		// Starts a cycle: the first image ends, then after 50 ms the second starts, then after 50
		// ms the third, then after 800 ms the first again, so the three images pulse in turn
		// forever.
		Idshiane.startAnimation(animscale);
		animscale.setAnimationListener(new AnimationListener() 
		{
		
		@Override
		public void onAnimationStart(Animation animation) {		
	
		                                             }
		@Override
		public void onAnimationRepeat(Animation animation) {
		
		                                                   }
		@Override
		public void onAnimationEnd(Animation animation) 
		{														  
			// Posted through the handler created on the UI thread, so the next image starts on
			// that thread after the delay instead of right away.
			handler.postDelayed(new Runnable() {
			    @Override
				public void run() {
			    	Idshiane2.startAnimation(animscale2);	
			    }
			}, 50);
		}
		});
		
		
		animscale2.setAnimationListener(new AnimationListener() 
		{
		
		@Override
		public void onAnimationStart(Animation animation) {		
	
		                                             }
		@Override
		public void onAnimationRepeat(Animation animation) {
		
		                                                   }
		@Override
		public void onAnimationEnd(Animation animation) 
		{														  
			handler.postDelayed(new Runnable() {
				  @Override
				public void run() {
					Idshiane3.startAnimation(animscale3);
				  }
			}, 50);		
		}
		});
		
		
		animscale3.setAnimationListener(new AnimationListener() 
		{
		
		@Override
		public void onAnimationStart(Animation animation) {		
	
		                                             }
		@Override
		public void onAnimationRepeat(Animation animation) {
		
		                                                   }
		@Override
		public void onAnimationEnd(Animation animation) 
		{														  
			// The 800 ms pause closes the loop and is the only gap longer than 50 ms in the cycle.
			handler.postDelayed(new Runnable() {
				  @Override
				public void run() {
					Idshiane.startAnimation(animscale);
				  }
			}, 800);
			
		}
		});

		// Loaded once from the app's assets; it throws at startup if the font asset is missing.
		final Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"FORTE.TTF");

		// "session", private to the app, is the one store read and written by every
		// handler and by onResume.
		spsession = context.getSharedPreferences("session", MODE_PRIVATE);
		
		img_rateapp = (ImageView) findViewById(R.id.img_rateapp);

		// These three results are read only once, to choose the promo dialog below; onResume does
		// not refresh them.
		installedpoissons = appInstalledOrNot("com.selratec.uneimage.poisson.fr");
		installedAnimaux = appInstalledOrNot("com.selratec.uneimage.animaux.fr");
		installedvoitures = appInstalledOrNot("watch.latest.streaming.movies.online");

        
		// Try New Game
		TryNewGame = new Dialog(context);
		// Built on every creation, but shown only if at least one companion package is missing.
		TryNewGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TryNewGame.setContentView(R.layout.try_new_game);	
		textRecevezPointGratuit = (TextView)TryNewGame.findViewById(R.id.textRecevezPointGratuit);
		textRecevezPointGratuit.setTypeface(typeFace);
		// The first missing package in the order movies, then poisson, then animaux picks the
		// dialog's label, image and store link. For example, with movies installed and poisson
		// missing, the poisson version is shown. If all three are installed, the dialog is built
		// but never shown and these views are never looked up.
		if (!installedvoitures)
		{
			textTryNewGame = (TextView)TryNewGame.findViewById(R.id.textTryNewGame);
			imagepub = (ImageView)TryNewGame.findViewById(R.id.imagepub);
			textLegumesAnimaux = (TextView)TryNewGame.findViewById(R.id.textLegumesAnimaux);
			DownloadNow = (Button)TryNewGame.findViewById(R.id.DownloadNow);
			CloseTryNewgame = (Button) TryNewGame.findViewById(R.id.CloseTryNewgame);

			textLegumesAnimaux.setText("Film Online");
			imagepub.setImageResource(R.drawable.hero_car);
			textTryNewGame.setTypeface(typeFace);
			textLegumesAnimaux.setTypeface(typeFace);
			DownloadNow.setTypeface(typeFace);
			CloseTryNewgame.setTypeface(typeFace);
			// The window animation has to be set before show() for the dialog to open with it.
			TryNewGame.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			TryNewGame.show();
			DownloadNow.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=watch.latest.streaming.movies.online"));
					openStore(intent);
				}
			});
			
			CloseTryNewgame.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View view)
				{
					TryNewGame.dismiss();
				}
			});	
		}
		
		else
			if (!installedpoissons)
		{
			textTryNewGame = (TextView)TryNewGame.findViewById(R.id.textTryNewGame);
			textLegumesAnimaux = (TextView)TryNewGame.findViewById(R.id.textLegumesAnimaux);
			imagepub = (ImageView)TryNewGame.findViewById(R.id.imagepub);
			DownloadNow = (Button)TryNewGame.findViewById(R.id.DownloadNow);
			CloseTryNewgame = (Button) TryNewGame.findViewById(R.id.CloseTryNewgame);

			textLegumesAnimaux.setText("Poisson");
			imagepub.setImageResource(R.drawable.icone_pub_poisson);
			textTryNewGame.setTypeface(typeFace);
			textLegumesAnimaux.setTypeface(typeFace);
			DownloadNow.setTypeface(typeFace);
			CloseTryNewgame.setTypeface(typeFace);
			
			TryNewGame.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			TryNewGame.show();
			
			DownloadNow.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selratec.uneimage.poisson.fr&hl=fr"));
					openStore(intent);
				}
			});
			
			CloseTryNewgame.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View view)
				{
					TryNewGame.dismiss();
				}
			});	
		}
			
		else
		{
			if (!installedAnimaux)
			{
				textTryNewGame = (TextView)TryNewGame.findViewById(R.id.textTryNewGame);
				textLegumesAnimaux = (TextView)TryNewGame.findViewById(R.id.textLegumesAnimaux);
				imagepub = (ImageView)TryNewGame.findViewById(R.id.imagepub);
				DownloadNow = (Button)TryNewGame.findViewById(R.id.DownloadNow);
				CloseTryNewgame = (Button) TryNewGame.findViewById(R.id.CloseTryNewgame);
			
				textLegumesAnimaux.setText("Animaux");
				imagepub.setImageResource(R.drawable.icone_animaux_pub);
				textTryNewGame.setTypeface(typeFace);
				textLegumesAnimaux.setTypeface(typeFace);
				DownloadNow.setTypeface(typeFace);
				CloseTryNewgame.setTypeface(typeFace);
				
				TryNewGame.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				TryNewGame.show();
				
				DownloadNow.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selratec.uneimage.animaux.fr&hl=fr"));
						openStore(intent);
					}
				});
				
				CloseTryNewgame.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View view)
					{
						TryNewGame.dismiss();
					}
				});	
			}
		}
					
		
		LetsPlay.setTypeface(typeFace);
		GooglePlayApps = (ImageView) findViewById(R.id.img_moreapp);
		resButton = (Button) findViewById(R.id.resetAppButton);
		resButton.setTypeface(typeFace);
		
		Sound = (ImageView) findViewById(R.id.sound);	
		
		GetCoinButton = (Button) findViewById(R.id.GetCoinButton);
		GetCoinButton.setTypeface(typeFace);
		
		// When no value is stored, the default is the drawable's toString text, which lands in the
		// last branch unless it equals one of the two words. Every branch writes the value back,
		// so afterwards the key holds "sound" or "mute", and editor is non-null before the sound
		// handler can run.
		if (spsession.getString("Sound", Sound.getDrawable().toString()).equals("sound")) {
			Sound.setImageResource(R.drawable.sound);
			editor = spsession.edit();
			editor.putString("Sound", "sound");
			editor.commit();  
		}						
		else if (spsession.getString("Sound", Sound.getDrawable().toString()).equals("mute")) {
			Sound.setImageResource(R.drawable.mute);	
			editor = spsession.edit();
			editor.putString("Sound", "mute");
			editor.commit();	  
		}
		else {//default
			Sound.setImageResource(R.drawable.sound);	
			editor = spsession.edit();
			editor.putString("Sound", "sound");
			editor.commit(); 			
		}

        animsimgpubscale = AnimationUtils.loadAnimation(context, R.anim.anim_scale);
        
		// Opens this app's own store page. NO_HISTORY keeps the store screen out of the history
		// stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
		img_rateapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | 
				   Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				   Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				openStore(goToMarket);
			}

		});
        
        
		// Logs the click, cancels all four looping animations, then opens the Levels screen.
		LetsPlay.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				handleEventTrackingAnalytics("Click Jouer", "Click button ==> Levels");

				Intent intgame = new Intent(MainActivity.this, Levels.class);
				animscale.cancel();
				animscale2.cancel();
				animscale3.cancel();
				animzoomin.cancel();
				startActivity(intgame);
			}

		});

		// Opens the link stored in a string resource directly, without the fallback of openStore,
		// so a missing handler throws here.
		GooglePlayApps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.play_more_apps)));
				startActivity(intent);

			}

		});
		
		
		// Nothing changes unless the positive button is pressed; the negative button only closes
		// the dialog.
		resButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						MainActivity.this);
				alert.setTitle(getString(R.string.reset_title));
				alert.setMessage(getString(R.string.reset_msg));
				alert.setPositiveButton(getString(R.string.reset_yes),
						new DialogInterface.OnClickListener() {
							
							Set<String> set;
							
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// The same empty set is written under all four keys, so each
								// level's learned set starts empty.
								set = new HashSet<String>();
								set.clear();
								// Reopens the preferences and replaces the shared editor field, so
								// later sound and rating writes use this editor.
								spsession = context.getSharedPreferences("session", MODE_PRIVATE);
								editor = spsession.edit();
								// A reset always restores 80 coins, the same default used wherever
								// Coins is read, and discards coins earned earlier.
								editor.putInt("Coins", 80);
								editor.putStringSet("EnsembleNum1", set);// Ensemble de NumLogoAppris
								editor.putStringSet("EnsembleNum2", set);// Ensemble de NumLogoAppris
								editor.putStringSet("EnsembleNum3", set);// Ensemble de NumLogoAppris
								editor.putStringSet("EnsembleNum4", set);// Ensemble de NumLogoAppris
								editor.putString("Score1", "0"); // Meilleure Score Level 1
								editor.putString("Score2", "0"); // Meilleure Score Level 2
								editor.putString("Score3", "0"); // Meilleure Score Level 3
								editor.putString("Score4", "0"); // Meilleure Score Level 4
								editor.commit();		
							}
						});
				alert.setNegativeButton(getString(R.string.reset_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Canceled.
							}
						});

				alert.show();
			}
		});

		// Flips between the two states based on what is stored, with "sound" as the default, and
		// writes the new state through the shared editor field.
		Sound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				if(spsession.getString("Sound", "sound").equals("sound")) {
					Sound.setImageResource(R.drawable.mute);
					editor.putString("Sound", "mute");
					editor.commit();
				} 
				else {
					Sound.setImageResource(R.drawable.sound);
					editor.putString("Sound", "sound");
					editor.commit();
				} 
			}
		});


		// Get Coin
		
		GetCoinDialog = new Dialog(context);
		// Built once and reused; the Get Coin button, the Close button and the download tile show
		// or dismiss this same instance.
		GetCoinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		GetCoinDialog.setContentView(R.layout.get_coin_dialog);
		
		linearbuttondownload = (LinearLayout)GetCoinDialog.findViewById(R.id.linearbuttondownload);	
		linearbuttonRating = (LinearLayout)GetCoinDialog.findViewById(R.id.linearbuttonRating);

		Close = (Button) GetCoinDialog.findViewById(R.id.Close);
		textDownload = (TextView)GetCoinDialog.findViewById(R.id.textDownload);
		textGetCoinDownload = (TextView)GetCoinDialog.findViewById(R.id.textGetCoinDownload);
		textRating = (TextView)GetCoinDialog.findViewById(R.id.textRating);
		textGetCoinRating = (TextView)GetCoinDialog.findViewById(R.id.textGetCoinRating);
		textGetCoinentete = (TextView)GetCoinDialog.findViewById(R.id.textGetCoinentete);
		
		textGetCoinentete.setTypeface(typeFace);
		Close.setTypeface(typeFace);
		textDownload.setTypeface(typeFace);
		textGetCoinDownload.setTypeface(typeFace);
		textRating.setTypeface(typeFace);
		textGetCoinRating.setTypeface(typeFace);	
		
	

		// More GAME
		
		GetMoreGame = new Dialog(context);
		// The more-games dialog is built once as well; its three tiles each have a layout and an
		// image button, and both run the same install-or-launch logic.
		GetMoreGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
		GetMoreGame.setContentView(R.layout.get_more_game);
		
		textMoreGame = (TextView)GetMoreGame.findViewById(R.id.textMoreGame);
		textDownloadMoreGame = (TextView)GetMoreGame.findViewById(R.id.textDownloadMoreGame);
		textFreeImageCandyCatcher = (TextView)GetMoreGame.findViewById(R.id.textFreeImageCandyCatcher);
		textCoinImageCandyCatcher = (TextView)GetMoreGame.findViewById(R.id.textCoinImageCandyCatcher);
		textFreeImageMemoryGame = (TextView)GetMoreGame.findViewById(R.id.textFreeImageMemoryGame);
		textCoinImageMemoryGame = (TextView)GetMoreGame.findViewById(R.id.textCoinImageMemoryGame);
		textFreeImagetest = (TextView)GetMoreGame.findViewById(R.id.textFreeImagetest);
		textCoinImagetest = (TextView)GetMoreGame.findViewById(R.id.textCoinImagetest);
		linearImageCandyCatcher = (LinearLayout)GetMoreGame.findViewById(R.id.linearImageCandyCatcher);
		ImageCandyCatcher = (ImageButton)GetMoreGame.findViewById(R.id.ImageCandyCatcher);
		linearImageMemoryGame = (LinearLayout)GetMoreGame.findViewById(R.id.linearImageMemoryGame);
		ImageMemoryGame = (ImageButton)GetMoreGame.findViewById(R.id.ImageMemoryGame);
		linearImageGravityFred = (LinearLayout)GetMoreGame.findViewById(R.id.linearImageGravityFred);
		ImageGravityFred = (ImageButton)GetMoreGame.findViewById(R.id.ImageGravityFred);
		CloseMoreGame = (Button) GetMoreGame.findViewById(R.id.CloseMoreGame);
		imagecheckedMemoryGame = (ImageView)GetMoreGame.findViewById(R.id.imagecheckedMemoryGame);
		imagecheckedCandyCatcher = (ImageView)GetMoreGame.findViewById(R.id.imagecheckedCandyCatcher);
		imagecheckedGravityFred = (ImageView)GetMoreGame.findViewById(R.id.imagecheckedGravityFred);
		
		textMoreGame.setTypeface(typeFace);
		textDownloadMoreGame.setTypeface(typeFace);
		textFreeImageCandyCatcher.setTypeface(typeFace);
		textCoinImageCandyCatcher.setTypeface(typeFace);
		textFreeImageMemoryGame.setTypeface(typeFace);
		textCoinImageMemoryGame.setTypeface(typeFace);
		textFreeImagetest.setTypeface(typeFace);
		textCoinImagetest.setTypeface(typeFace);
		CloseMoreGame.setTypeface(typeFace);
		
		// Déjà Installer ???
		installed1 = appInstalledOrNot("com.selratec.uneimage.poisson.fr");
		installed2 = appInstalledOrNot("com.selratec.uneimage.animaux.fr");
		installed3 = appInstalledOrNot("watch.latest.streaming.movies.online");
		
		// The check marks are set here for packages already installed; onResume sets them again to
		// catch installs made while the user was away. Neither place hides a mark after an
		// uninstall.
		if (installed1)
			imagecheckedCandyCatcher.setVisibility(View.VISIBLE);
		if (installed2)
			imagecheckedMemoryGame.setVisibility(View.VISIBLE);
		if (installed3)
			imagecheckedGravityFred.setVisibility(View.VISIBLE);

		// Shows the coin dialog with the shared window animation.
		GetCoinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GetCoinDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				GetCoinDialog.show();	
			}
		});
		
		
		// Button getCoin Download First apps 
		linearbuttondownload.setOnClickListener(new OnClickListener() {
		
		// The more-games dialog is shown before the coin dialog is dismissed, so the two swap
		// places without a gap.
		@Override
				public void onClick(View view) {
				GetMoreGame.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				GetMoreGame.show();	
				GetCoinDialog.dismiss();
				}
		});	
		
		// Button getCoin Rating 
		linearbuttonRating.setOnClickListener(new OnClickListener() {
		
		// The store page opens before the reward check, and the reward depends only on the click,
		// not on whether a rating is actually left.
		@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | 
				   Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				   Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				openStore(goToMarket);
				
				// Rating reward is granted only once
				if (spsession.getInt("RatingOK", 0) == 0)
					{
					// Example: with no stored Coins, 80 + 30 = 110 is written and RatingOK becomes
					// 1, so later clicks add nothing.
					editor.putInt("Coins", spsession.getInt("Coins", 80) + 30);
					editor.putInt("RatingOK", 1);// ok
					editor.commit();
					}
			}
		});		
		
		// Installation is checked again at click time rather than through the cached flags. A
		// missing package opens its store page, and an installed one is launched through its
		// launch intent.
		linearImageCandyCatcher.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				boolean installed = appInstalledOrNot("com.selratec.uneimage.poisson.fr");	
				if (!installed)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selratec.uneimage.poisson.fr&hl=fr"));
				openStore(intent);
				}
				else
				{
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.selratec.uneimage.poisson.fr");
				startActivity(LaunchIntent);  			            
				}
			  }
			});	
		
			// Same behaviour as the tile above, for the image button of the same package.
			ImageCandyCatcher.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
				boolean installed = appInstalledOrNot("com.selratec.uneimage.poisson.fr");	
				if (!installed)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selratec.uneimage.poisson.fr&hl=fr"));
				openStore(intent);
				}
				else
				{
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.selratec.uneimage.poisson.fr");
				startActivity(LaunchIntent);
				}
				}
			});
			
			// Same install-or-launch logic, for the second package.
			linearImageMemoryGame.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
				boolean installed = appInstalledOrNot("com.selratec.uneimage.animaux.fr");	
				if (!installed)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selratec.uneimage.animaux.fr&hl=fr"));
				openStore(intent);
				}
				else
				{
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.selratec.uneimage.animaux.fr");
				startActivity(LaunchIntent);    			            
				}
				}
			});
			
			// Image button for the second package, with the same logic as its tile.
			ImageMemoryGame.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
				boolean installed = appInstalledOrNot("com.selratec.uneimage.animaux.fr");	
				if (!installed)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selratec.uneimage.animaux.fr&hl=fr"));
				openStore(intent);
				}
				else
				{
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.selratec.uneimage.animaux.fr");
				startActivity(LaunchIntent);
				}
				}
			});	
		
			
			// Same logic for the third package; its store link has no language parameter.
			linearImageGravityFred.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
				boolean installed = appInstalledOrNot("watch.latest.streaming.movies.online");	
				if (!installed)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=watch.latest.streaming.movies.online"));
				openStore(intent);
				}
				else
				{
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("watch.latest.streaming.movies.online");
				startActivity(LaunchIntent);	
				}
				}
			});
						
			// Image button for the third package, matching its tile.
			ImageGravityFred.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
				boolean installed = appInstalledOrNot("watch.latest.streaming.movies.online");	
				if (!installed)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=watch.latest.streaming.movies.online"));
				openStore(intent);
				}
				else
				{
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("watch.latest.streaming.movies.online");
				startActivity(LaunchIntent);	
				}
				}
			});
						
			

		// Closes only the coin dialog; the more-games dialog has its own close button below.
		Close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetCoinDialog.dismiss();
			}

		});	
		
		// Dismisses the more-games dialog; it can be opened again from the coin dialog.
		CloseMoreGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetMoreGame.dismiss();
			
			}

		});	
	}

	 
	/**
	 * Fetches the default tracker into mTracker, names the screen and sends one screen view. It
	 * runs from onCreate and from every onResume, so the first display sends one hit from each.
	 */
	private void handleScreenTrackingAnalytics() {
			// Get tracker.
			AnalyticsApplication application = (AnalyticsApplication) getApplication();
			
			mTracker = application.getDefaultTracker();
	
			// Set screen name.
			mTracker.setScreenName("MainActivity");
			// Send a screen view.
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

	/**
	 * Sets the screen name first so that the event is sent with this screen's name attached;
	 * category and action are passed through unchanged.
	 */
	private void handleEventTrackingAnalytics(String category, String action) {
		// Get tracker.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();

		mTracker = application.getDefaultTracker();
		
		// Set screen name.       
		mTracker.setScreenName("MainActivity");
		
		// Send a Event.
		mTracker.send(new HitBuilders.EventBuilder()
	        .setCategory(category)
	        .setAction(action)
	        .build());
	}
	
	/**
	 * Refreshes the install flags and pays 50 coins per companion package through three "OK"
	 * flags. A flag is set to 0 while its package is missing, and it defaults to 3, so a package
	 * that is already installed on the first check earns nothing. Example: poisson is missing, so
	 * CandyCatcherOK becomes 0; the user installs it and returns, so Coins goes from 80 (default)
	 * to 130 and the flag becomes 1. Uninstalling resets the flag to 0, so a reinstall pays again.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		handleScreenTrackingAnalytics();

		installed1 = appInstalledOrNot("com.selratec.uneimage.poisson.fr");
		installed2 = appInstalledOrNot("com.selratec.uneimage.animaux.fr");
		installed3 = appInstalledOrNot("watch.latest.streaming.movies.online");
		
		// Reopened with a fresh editor on each resume; that editor stays in the field for the
		// sound and rating handlers.
		spsession = context.getSharedPreferences("session", MODE_PRIVATE);
		editor = spsession.edit();
		
		if (installed1)
		{
			imagecheckedCandyCatcher.setVisibility(View.VISIBLE);
			if (spsession.getInt("CandyCatcherOK", 3) == 0)
			{
				editor.putInt("Coins", spsession.getInt("Coins", 80) + 50);
				editor.putInt("CandyCatcherOK", 1);// App installed ==> +50 Coins
				editor.commit();
			}
		}
		else
		{
			editor.putInt("CandyCatcherOK", 0);// Update pour mise à jour
			editor.commit();
		}
				
		if (installed2)
		{
			imagecheckedMemoryGame.setVisibility(View.VISIBLE);
			if (spsession.getInt("MemoryGameOK", 3) == 0)
			{
				editor.putInt("Coins", spsession.getInt("Coins", 80) + 50);
				editor.putInt("MemoryGameOK", 1);// App installed ==> +50 Coins
				editor.commit();
			}
		}
		else
		{
			editor.putInt("MemoryGameOK", 0);// Update pour mise à jour
			editor.commit();
		}

		if (installed3)
		{
			imagecheckedGravityFred.setVisibility(View.VISIBLE);
			if (spsession.getInt("GravityFredOK", 3) == 0)
			{
				editor.putInt("Coins", spsession.getInt("Coins", 80) + 50);
				editor.putInt("GravityFredOK", 1);// App installed ==> +50 Coins
				editor.commit();
			}
		}
		else
		{
			editor.putInt("GravityFredOK", 0);// Update pour mise à jour
			editor.commit();
		}

	}
	// Get Connectivity network
	public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
	

/**
 * Creates a new ad object on each call and starts loading it; displayInterstitial reads this
 * field, so this method must be called first.
 */
public void loadadsinterstitiel()
{
	// Create the interstitial.
    interstitial = new InterstitialAd(this);
    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

    // Create ad request.
    AdRequest adRequest2 = new AdRequest.Builder().build();

    // Begin loading your interstitial.
    interstitial.loadAd(adRequest2);
}

/**
 * Shows the ad only once loading has finished; otherwise it does nothing and does not wait.
 */
public void displayInterstitial() {
    if (interstitial.isLoaded()) {
        interstitial.show();
    }
}


@Override
protected void onStop() {
	super.onStop();
	// Each onStop ends a session; onCreate and onRestart start one.
	FlurryAgent.onEndSession(this);
}

@Override
protected void onRestart() {
	super.onRestart();
	FlurryAgent.onStartSession(this);
}
	
	/** Opens the store app's page; without a store app, the same page on the web. */
	private void openStore(Intent intent) {
		try {
		   startActivity(intent);
		} catch (ActivityNotFoundException e) {
		   startActivity(new Intent(Intent.ACTION_VIEW,
		     Uri.parse("http://play.google.com/store/apps/details?" + intent.getData().getEncodedQuery())));
		}
	}
	
	/**
	 * The argument is a package name. getPackageInfo throws NameNotFoundException when that
	 * package is absent, which becomes false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	/**
	 * Returning true is what makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Looks for the same internal file that writeData creates, in the app's private files
	 * directory.
	 */
	public boolean fileExist(){
        File file = new File(getFilesDir()+File.separator+"thewords.dat");
        return file.exists();
    }
    /**
     * Shared editor; it is replaced in onCreate, in the reset dialog and in each onResume, and
     * every commit through it goes to "session".
     */
    SharedPreferences.Editor editor;
    SharedPreferences spsession;
    /**
     * MODE_PRIVATE replaces any existing content, so the file holds only the last string written.
     * An IOException is swallowed, leaving the caller with no sign of failure.
     */
    private void writeData(String dataStr)
    {
		try {
			OutputStreamWriter outputunmotfile = new OutputStreamWriter(openFileOutput("thewords.dat",MODE_PRIVATE));
			outputunmotfile.write(dataStr);
			outputunmotfile.close();		
			}
			catch (IOException e) {
			}
    }

	/**
	 * Returning true after finish() consumes Back, so the default Back handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here; other keys, such as volume, go on to the system.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();		
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	
	Button GetCoinButton, Close, DownloadNow, CloseTryNewgame, CloseMoreGame, resButton;  
	Button LetsPlay;
	Animation animzoomin, animzoomout, animrotate, animscale, animscale2,
			animscale3, animsimgpubscale, animscaleDialog;
	ImageView Idshiane, Idshiane2, Idshiane3, img_rateapp, img_screen;
	ImageView GooglePlayApps, Sound;
    InterstitialAd interstitial;
    Tracker mTracker;// For Automatic Tracking Screens
    
	Context context;	
	/**
	 * Read only while onCreate picks the promo dialog; installed1 to installed3 are the flags
	 * onResume keeps current.
	 */
	boolean installedpoissons,installedAnimaux, installedvoitures;
	Handler handler;
	LinearLayout linearbuttondownload, linearbuttonRating;
	Dialog GetCoinDialog, TryNewGame;
	Dialog GetMoreGame;
	TextView textDownload, textGetCoinDownload, textRating, textGetCoinRating,
			 textGetCoinentete, textTryNewGame, textLegumesAnimaux,
			textRecevezPointGratuit;

	private InterstitialAd mInterstitial;
	AdRequest adRequest2;
	TextView textMoreGame, textDownloadMoreGame, textFreeImageCandyCatcher, textCoinImageCandyCatcher, textFreeImageMemoryGame,
    textCoinImageMemoryGame, textFreeImagetest, textCoinImagetest;
	ImageView imagecheckedCandyCatcher,imagecheckedMemoryGame, imagecheckedGravityFred, imagepub;
	/**
	 * Same three packages as above in a different order (poisson, animaux, movies), refreshed on
	 * each resume to drive the check marks and rewards.
	 */
	boolean installed1, installed2, installed3;
	LinearLayout linearImageCandyCatcher, linearImageMemoryGame, linearImageGravityFred;
	ImageButton ImageCandyCatcher, ImageMemoryGame, ImageGravityFred;

}
