/*
 * Shows a help screen as an AndEngine game activity whose visible content is a tree of Android
 * views built in code and layered over the engine's render surface. onLoadEngine sizes Coordinate
 * from the display and creates the engine, and onSetContentView then reads those Coordinate values
 * to place a background image, a back button, a scroll view of six images and six text blocks each
 * drawn twice for a shadow, and, when the "Free" preference is true, the shared AdBanner.banner.
 * Pressing back or touching the back button starts preZuma and finishes, and the finished flag
 * lets that happen only once. Lifecycle callbacks route through protected methods that switch the
 * menu music, open and close a Flurry session, and clear view fields on stop.
 */
package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerData;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class TutorialView extends LayoutGameActivity {

	private Sprite backToMenuBtnSpr;
	private Sprite backToMenuBtnSpr2;
	private Scene scene;
	private FontManager fontManager;
	private TexturesManager texturesManager;
	/**
	 * Set true the first time the back key or back button navigates away, so a second press or
	 * touch does not start preZuma again; onPauseTutorialView also reads it to avoid a second
	 * finish().
	 */
	protected boolean finished;
	private TextView myText1, myText2,myText3, myText4, myText5,myText6;
	private ImageView myImage1, myImage2, myImage3, myImage4,myImage5, myImage6;
	private ImageView myBackground;
	/**
	 * White copies of the six texts, drawn over the black copies in the fields above to give each
	 * text a shadow.
	 */
	private TextView myText1_2, myText2_2,myText3_2, myText4_2, myText5_2,myText6_2;
	private ImageButton myBackButton;
	private ScrollView myScroll;
	/**
	 * Wrap-content parameters handed to setContentView together with the root RelativeLayout.
	 */
	private FrameLayout.LayoutParams relativeLayoutLayoutParams;
	 /**
	  * Holds the ad container that onSetContentView builds; getRenderSurfaceViewID uses a local of
	  * the same name and never touches this field.
	  */
	 private RelativeLayout adContainer;
	
	private RelativeLayout relativeLayout;

	
	/**
	 * Drops the references to the scroll view, the background, the back button and the first four
	 * images and texts; the fifth and sixth keep theirs. Any code that reads these fields after
	 * onStop sees null.
	 */
	private void destroyViews(){
		myScroll=null;
		myBackground=null;
		myBackButton=null;
		myImage1=null;
		myImage2=null;
		myImage3=null;
		myImage4=null;
		myText1=null;
		myText2=null;
		myText3=null;
		myText4=null;
	
	}
	/**
	 * Supplies the XML layout id to LayoutGameActivity; the views actually shown come from
	 * onSetContentView below.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		// A missing "Free" key reads as true, so ads are set up unless the preference was stored
		// as false.
		boolean free = true;
		SharedPreferences settings = getSharedPreferences("ZumaPref",
				Context.MODE_PRIVATE);
		free = settings.getBoolean("Free", true);
		if (free) {

			// AdBanner.banner is static and shared, so it is created and configured only on the
			// first call and reused afterwards.
			if (AdBanner.banner == null) {
				AdBanner.banner = new MyAdHandlerLayout(
						this, AdBanner.SHORT_NAME, R.drawable.default_banner);
				AdBanner.banner.setAutoRefresh(true);
				AdBanner.banner.setFirstAdDelayed(true);
			}
			// Any failure here, such as the container not being found or a parent of another
			// layout type, is swallowed, and the method still returns the surface id.
			try {
				RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);

				RelativeLayout parent = (RelativeLayout) AdBanner.banner
						.getParent();
				// The banner view can have only one parent, so it is detached first; this clears
				// every child of the old parent, not just the banner.
				if (parent != null) {
					parent.removeAllViews();
				}
				// On a 600-wide camera the banner is enlarged by 5/4 with integer division, e.g. a
				// 320 by 50 banner becomes 400 by 62.
				if (Coordinate.CAMERA_HEIGHT == 600) {
					adContainer.addView(AdBanner.banner,
							(AdHandlerData.getBannerWidth(this) * 5) / 4,
							(AdHandlerData.getBannerHeight(this) * 5) / 4);
				} else {
					adContainer.addView(AdBanner.banner,
							AdHandlerData.getBannerWidth(this),
							AdHandlerData.getBannerHeight(this));
				}

			} catch (final Exception e) {

			}
		}
		// Returned whether or not the ad steps above succeeded.
		return R.id.renderSurfaceView;
	}

	/**
	 * These overrides only pass through to the superclass.
	 */
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(final int pID) {
		return super.onCreateDialog(pID);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Consumes the back key and returns true even when finished is already set; every other key
	 * goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int key, final KeyEvent event) {
		boolean ret = false;

		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			if (!finished) {
				finished = true;
				Intent myIntent = new Intent(this, preZuma.class);
				startActivity(myIntent);
				finish();
			}
			return true;
		default:
			ret = super.onKeyDown(key, event);
			break;
		}
		return ret;

	}
	
	/**
	 * Nothing runs once loading completes.
	 */
	@Override
	public void onLoadComplete() {

	}

	/**
	 * Must run before onSetContentView, which reads the Coordinate values set here and the engine
	 * returned here.
	 */
	@Override
	public Engine onLoadEngine() {

		final Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		// The camera's width argument is CAMERA_HEIGHT and its height is CAMERA_WIDTH, which
		// matches the portrait orientation below; scalex and scaley in onSetContentView pair them
		// with the display the same way.
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				Coordinate.CAMERA_WIDTH);
		// FillResolutionPolicy stretches the camera view to fill the whole surface.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		return new Engine(engineOptions);
	}

	

	@Override
	public void onLoadResources() {
		this.texturesManager = new TexturesManager(this.mEngine, this);
		this.texturesManager.initSettingsView();

		// Builds a font manager for the Droid face at size 14 in white.
		this.fontManager = new FontManager(this.mEngine, this, FontManager.Droid, 14,
				Color.WHITE);
	}

	/**
	 * No entities are attached to this scene here, so what appears on screen comes from the
	 * Android views placed over the render surface.
	 */
	@Override
	public Scene onLoadScene() {
		this.scene = new Scene();
		return this.scene;

	}

	@Override
	public void onPause() {

		onPauseTutorialView();

	}

	/**
	 * Calls super.onPause before switching the music, so the superclass pauses first.
	 */
	protected void onPauseTutorialView() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		// Leaving the screen any other way also closes it, so it is not resumed later. The
		// system's onStop that follows runs onStopTutorialView, which ends the Flurry session
		// and clears the view fields.
		if (!this.finished) {
			this.finish();
		}
	}

	@Override
	public void onResume() {
		onResumeTutorialView();
	}

	/**
	 * Resumes the superclass first, then switches to the menu music again.
	 */
	protected void onResumeTutorialView() {
		super.onResume();
		MusicManager.switchMenuMusic(this);
	}

	/**
	 * Builds the whole view tree in code; it uses mEngine and Coordinate, so it depends on
	 * onLoadEngine having run.
	 */
	@Override
	protected void onSetContentView() {
		final Display display = getWindowManager().getDefaultDisplay();
		// Ratios from camera units to display pixels, e.g. a display 720 wide over a CAMERA_HEIGHT
		// of 480 gives scalex 1.5.
		float scalex = (float) display.getWidth() / Coordinate.CAMERA_HEIGHT;
		float scaley = (float) display.getHeight() / Coordinate.CAMERA_WIDTH;
		myBackground = new ImageView(this);
		myBackground.setImageResource(R.drawable.help);
		// Sized to the camera extent times the scale, which is the display size up to float
		// truncation: 480 * 1.5 gives 720.
		RelativeLayout.LayoutParams lpbackground = new RelativeLayout.LayoutParams(
				(int)(Coordinate.CAMERA_HEIGHT * scalex), (int)(Coordinate.CAMERA_WIDTH * scaley));
		// Reacts to any touch event, not only a release, so the first touch navigates and the
		// finished flag blocks the rest.
		myBackButton = new ImageButton(
				this) {
			@Override
			public boolean onTouchEvent(final MotionEvent event) {
				if (!finished) {
					finished = true;
					Intent myIntent = new Intent(TutorialView.this,
							preZuma.class);
					startActivity(myIntent);
					finish();
				}
				// Reports the event as handled only while the activity's window-focus flag is set.
				return TutorialView.this.mHasWindowFocused;

			}

		};
		myBackButton.setImageResource(R.drawable.back);
		// The button is a fixed 220 by 90 pixels, not scaled, while its margins below are scaled
		// from camera units.
		RelativeLayout.LayoutParams lpbackbutton = new RelativeLayout.LayoutParams(
				220, 90);
		lpbackbutton.topMargin = (int)(Coordinate.HELP_BACK_Y* scaley);
		lpbackbutton.leftMargin = (int)(Coordinate.HELP_BACK_X* scalex);
		// ScrollView takes a single direct child, so every image and text goes into this layout,
		// positioned by its top margin.
		RelativeLayout scrollLayout = new RelativeLayout(this);

		myImage1 = new ImageView(this);
		myImage1.setImageResource(R.drawable.fight);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_IMG_HEIGHT);
		lp1.topMargin = Coordinate.HELP_SCROLL_IMG_TM1;
		scrollLayout.addView(myImage1, lp1);

		myImage2 = new ImageView(this);
		myImage2.setImageResource(R.drawable.help1);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_IMG_HEIGHT);
		lp2.topMargin = Coordinate.HELP_SCROLL_IMG_TM2;
		scrollLayout.addView(myImage2, lp2);

		myImage3 = new ImageView(this);
		myImage3.setImageResource(R.drawable.help2);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_IMG_HEIGHT);
		lp3.topMargin = Coordinate.HELP_SCROLL_IMG_TM3;
		scrollLayout.addView(myImage3, lp3);

		myImage4 = new ImageView(this);
		myImage4.setImageResource(R.drawable.help3);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_IMG_HEIGHT);
		lp4.topMargin = Coordinate.HELP_SCROLL_IMG_TM4;
		scrollLayout.addView(myImage4, lp4);

		myImage5 = new ImageView(this);
		myImage5.setImageResource(R.drawable.help4);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_IMG_HEIGHT / 3);
		lp5.topMargin = Coordinate.HELP_SCROLL_IMG_TM5;
		scrollLayout.addView(myImage5, lp5);

		myImage6 = new ImageView(this);
		myImage6.setImageResource(R.drawable.goodluck);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_IMG_HEIGHT / 3);
		lp6.topMargin = Coordinate.HELP_SCROLL_IMG_TM6;
		scrollLayout.addView(myImage6, lp6);

		// Each text is added twice: a black copy offset slightly, and a white copy on top
		myText1 = new TextView(this);
		myText1.setText("  "
				+ "Many years Pandas were living in peace and harmony in their serene land. But one day the huge army of Ninjas wished to conquer its territory … ");

		// Loaded once and shared by all twelve text views.
		Typeface face = Typeface.createFromAsset(this.getAssets(),
				"font/font.ttf");
		myText1.setTypeface(face);
		// Adds 0.4 pixels of extra spacing and a 1.2 multiplier to each line.
		myText1.setLineSpacing(0.4f, 1.2f);
		myText1.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText1.setTextColor(Color.BLACK);

		// The black copy sits at top 2, left 0 and the white copy at top 0, left 1, so the shadow
		// shows 2 pixels below and 1 pixel left of the white text.
		RelativeLayout.LayoutParams lpt1 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt1.topMargin = 2;
		lpt1.leftMargin = 0;
		scrollLayout.addView(myText1, lpt1);


		myText1_2 = new TextView(this);
		myText1_2
				.setText("  "
						+ "Many years Pandas were living in peace and harmony in their serene land. But one day the huge army of Ninjas wished to conquer its territory … ");
		myText1_2.setTypeface(face);
		myText1_2.setLineSpacing(0.4f, 1.2f);
		myText1_2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText1_2.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lpt1_2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt1_2.topMargin = 0;
		lpt1_2.leftMargin = 1;
		scrollLayout.addView(myText1_2, lpt1_2);

		myText2 = new TextView(this);

		myText2
				.setText("  "
						+ "You must help Pandas to win in this defensive warfare. To win the game you must clear all the ninjas before they reach the Great Panda’s sanctuary. Clear them by connecting three or more of the same color in a row to create a set. Aim your canon and shoot like-colored Ninjas to blast the chain apart. Touch the screen in the area you want to shoot to aim the canon and to make a shot.");
		myText2.setTypeface(face);
		myText2.setLineSpacing(0.4f, 1.2f);
		myText2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText2.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams lpt2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt2.topMargin = Coordinate.HELP_SCROLL_TEXT_TM2 + 2;
		lpt2.leftMargin = 0;
		scrollLayout.addView(myText2, lpt2);
		myText2_2 = new TextView(this);
		myText2_2
				.setText("  "
						+ "You must help Pandas to win in this defensive warfare. To win the game you must clear all the ninjas before they reach the Great Panda’s sanctuary. Clear them by connecting three or more of the same color in a row to create a set. Aim your canon and shoot like-colored Ninjas to blast the chain apart. Touch the screen in the area you want to shoot to aim the canon and to make a shot.");
		myText2_2.setTypeface(face);
		myText2_2.setLineSpacing(0.4f, 1.2f);
		myText2_2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText2_2.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lpt2_2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt2_2.topMargin = Coordinate.HELP_SCROLL_TEXT_TM2;
		lpt2_2.leftMargin = 1;
		scrollLayout.addView(myText2_2, lpt2_2);

		myText3 = new TextView(this);

		myText3
				.setText("  "
						+ "The chains of Ninjas get longer and move faster as you progress through the levels. As soon as you obtain the necessary score, no new Ninjas will enter the screen. Clear all remaining Ninjas to move on to the next level. "
						+ "\n\n"
						+ "  "
						+ "You will be able to get extra points when you create more combos. Combos happen when you are able to remove a bunch of colors that separate strings of Ninjas of two other like colors. Once you remove the Ninjas separating the two main strings they come crashing together and they all disappear.");

		myText3.setTypeface(face);
		myText3.setLineSpacing(0.4f, 1.2f);
		myText3.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText3.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams lpt3 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt3.topMargin = Coordinate.HELP_SCROLL_TEXT_TM3 + 2;
		lpt3.leftMargin = 0;
		scrollLayout.addView(myText3, lpt3);

		myText3_2 = new TextView(this);
		myText3_2
				.setText("  "
						+ "The chains of Ninjas get longer and move faster as you progress through the levels. As soon as you obtain the necessary score, no new Ninjas will enter the screen. Clear all remaining Ninjas to move on to the next level. "
						+ "\n\n"
						+ "  "
						+ "You will be able to get extra points when you create more combos. Combos happen when you are able to remove a bunch of colors that separate strings of Ninjas of two other like colors. Once you remove the Ninjas separating the two main strings they come crashing together and they all disappear.");
		myText3_2.setTypeface(face);
		myText3_2.setLineSpacing(0.4f, 1.2f);
		myText3_2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText3_2.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lpt3_2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt3_2.topMargin = Coordinate.HELP_SCROLL_TEXT_TM3;
		lpt3_2.leftMargin = 1;
		scrollLayout.addView(myText3_2, lpt3_2);

		myText4 = new TextView(this);

		myText4
				.setText("  "
						+ "There are some special bonus-ninjas that can help you: \n"
						+ "Slow-down ninja – Every Slow-down ninja removed from the game screen slows down the ninjas speed for a several time. \n"
						+ "Multiplier ninja – Anytime you remove a multiplier ninja, the score you get will be doubled  for 12 seconds. \n"
						+ "  Explosive ninja – Extremely dangerous ninja. He will explode clearing the area around him when you create a set with him. \n"
						+ "  Chameleon ninja – This ninja will take the color of any ninja it attaches. He’s really helpful! \n"
		);

		myText4.setTypeface(face);
		myText4.setLineSpacing(0.4f, 1.2f);
		myText4.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText4.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams lpt4 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt4.topMargin = Coordinate.HELP_SCROLL_TEXT_TM4 + 2;
		lpt4.leftMargin = 0;
		scrollLayout.addView(myText4, lpt4);

		myText4_2 = new TextView(this);
		myText4_2
				.setText("  "
						+ "There are some special bonus-ninjas that can help you: \n"
						+ "Slow-down ninja – Every Slow-down ninja removed from the game screen slows down the ninjas speed for a several time. \n"
						+ "Multiplier ninja – Anytime you remove a multiplier ninja, the score you get will be doubled  for 12 seconds. \n"
						+ "  Explosive ninja – Extremely dangerous ninja. He will explode clearing the area around him when you create a set with him. \n"
						+ "  Chameleon ninja – This ninja will take the color of any ninja it attaches. He’s really helpful! \n");
		myText4_2.setTypeface(face);
		myText4_2.setLineSpacing(0.4f, 1.2f);
		myText4_2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText4_2.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lpt4_2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH,
				Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt4_2.topMargin = Coordinate.HELP_SCROLL_TEXT_TM4;
		lpt4_2.leftMargin = 1;
		scrollLayout.addView(myText4_2, lpt4_2);

		myText5 = new TextView(this);

		myText5
				.setText("   "
						+ "The Special Panda Coin will give you a lot of bonus points but it’s hard to get it!\n"
						+ "\n"
						+ "  "
						+ "At the top of the screen (to the left) is a sound icon. Touch it to disable/enable sound. To the right there’s a field with a ninja image. It shows the type of the next Ninja so you can plan your shots more carefully. The central field at the top of the screen shows your score and number of lives left. Near it you can find the icons showing bonus in progress.");

		myText5.setTypeface(face);
		myText5.setLineSpacing(0.4f, 1.2f);
		myText5.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText5.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams lpt5 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt5.topMargin = Coordinate.HELP_SCROLL_TEXT_TM5 + 2;
		lpt5.leftMargin = 0;
		scrollLayout.addView(myText5, lpt5);

		myText5_2 = new TextView(this);
		myText5_2
				.setText("   "
						+ "The Special Panda Coin will give you a lot of bonus points but it’s hard to get it!\n"
						+ "\n"
						+ "  "
						+ "At the top of the screen (to the left) is a sound icon. Touch it to disable/enable sound. To the right there’s a field with a ninja image. It shows the type of the next Ninja so you can plan your shots more carefully. The central field at the top of the screen shows your score and number of lives left. Near it you can find the icons showing bonus in progress.");
		myText5_2.setTypeface(face);
		myText5_2.setLineSpacing(0.4f, 1.2f);
		myText5_2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText5_2.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lpt5_2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lpt5_2.topMargin = Coordinate.HELP_SCROLL_TEXT_TM5;
		lpt5_2.leftMargin = 1;
		scrollLayout.addView(myText5_2, lpt5_2);

		myText6 = new TextView(this);

		myText6
				.setText("  "
						+ "If you are good enough you will be able to clear every level of the game and achieve true satisfaction.");

		myText6.setTypeface(face);
		myText6.setLineSpacing(0.4f, 1.2f);
		myText6.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText6.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams lpt6 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT / 3);
		lpt6.topMargin = Coordinate.HELP_SCROLL_TEXT_TM6 + 2;
		lpt6.leftMargin = 0;
		scrollLayout.addView(myText6, lpt6);

		myText6_2 = new TextView(this);
		myText6_2
				.setText("  "
						+ "If you are good enough you will be able to clear every level of the game and achieve true satisfaction.");
		myText6_2.setTypeface(face);
		myText6_2.setLineSpacing(0.4f, 1.2f);
		myText6_2.setTextSize(Coordinate.HELP_SCROLL_TEXT_SIZE);
		myText6_2.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lpt6_2 = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT / 3);
		lpt6_2.topMargin = Coordinate.HELP_SCROLL_TEXT_TM6;
		lpt6_2.leftMargin = 1;
		scrollLayout.addView(myText6_2, lpt6_2);

		// Unlike the background and back button, the scroll contents use Coordinate pixel values
		// directly with no scaling.
		myScroll = new ScrollView(this);
		myScroll.addView(scrollLayout);
		relativeLayout = new RelativeLayout(this);

		relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// The scroll view is 10 pixels wider than its content; only its margins are scaled.
		RelativeLayout.LayoutParams lpscroll = new RelativeLayout.LayoutParams(
				Coordinate.HELP_SCROLL_WIDTH + 10,
				Coordinate.HELP_SCROLL_HEIGHT);
		lpscroll.topMargin = (int)(Coordinate.HELP_SCROLL_TOP* scaley);
		lpscroll.leftMargin = (int)(Coordinate.HELP_SCROLL_LEFT* scalex);

		// Creates the render surface by hand and hands it the engine created in onLoadEngine.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		RelativeLayout.LayoutParams lpsurface = new RelativeLayout.LayoutParams(
				this.createSurfaceViewLayoutParams());
		lpsurface.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Later children draw on top, so the help background covers the surface, and the back
		// button, the ad and the scroll view sit above the background.
		relativeLayout.addView(mRenderSurfaceView, lpsurface);
		relativeLayout.addView(myBackground, lpbackground);
		relativeLayout.addView(myBackButton, lpbackbutton);
		// Full-screen-sized parameters for the ad container; only its top margin moves it down.
		RelativeLayout.LayoutParams lpad = new RelativeLayout.LayoutParams(
				(int)(Coordinate.CAMERA_HEIGHT * scalex), (int)(Coordinate.CAMERA_WIDTH * scaley));
		// Only these four camera heights set a top margin; any other value leaves it at 0, so the
		// ad sits at the top of the screen.
		if (Coordinate.CAMERA_WIDTH == 1024)
			lpad.topMargin = 932;
		if (Coordinate.CAMERA_WIDTH == 854)
			lpad.topMargin = 779;
		if (Coordinate.CAMERA_WIDTH == 800)
			lpad.topMargin = 725;
		if (Coordinate.CAMERA_WIDTH == 480)
			lpad.topMargin = 430;
		lpad.leftMargin = 0;
		// Same rule as getRenderSurfaceViewID: a missing "Free" key means ads are shown.
		boolean free = true;
		SharedPreferences settings = getSharedPreferences("ZumaPref",
				Context.MODE_PRIVATE);
		free = settings.getBoolean("Free", true);
		if (free) {
			try {
				// The first time, the banner is pulled from whatever parent it has; when it has
				// none, the resulting exception is caught and ignored.
				if (adContainer == null) {
					try {
						RelativeLayout parent = (RelativeLayout) AdBanner.banner
								.getParent();
						parent.removeView(AdBanner.banner);
					} catch (Exception e1) {

					}
					adContainer = new RelativeLayout(this);
					// The click event label is set only in this first-time branch, not in the else
					// branch.
					MyAdHandlerLayout.setEvent("Banner click Help");
					if (Coordinate.CAMERA_HEIGHT == 600) {
						adContainer.addView(AdBanner.banner,
								(AdHandlerData.getBannerWidth(this) * 5) / 4,
								(AdHandlerData.getBannerHeight(this) * 5) / 4);
					} else {
						adContainer.addView(AdBanner.banner,
								AdHandlerData.getBannerWidth(this),
								AdHandlerData.getBannerHeight(this));
					}
					relativeLayout.addView(adContainer, lpad);

				} else {
					adContainer.removeView(AdBanner.banner);
					try {
						RelativeLayout parent = (RelativeLayout) AdBanner.banner
								.getParent();
						parent.removeView(AdBanner.banner);
					} catch (Exception e1) {

					}
					adContainer = new RelativeLayout(this);
					if (Coordinate.CAMERA_HEIGHT == 600) {
						adContainer.addView(AdBanner.banner,
								(AdHandlerData.getBannerWidth(this) * 5) / 4,
								(AdHandlerData.getBannerHeight(this) * 5) / 4);
					} else {
						adContainer.addView(AdBanner.banner,
								AdHandlerData.getBannerWidth(this),
								AdHandlerData.getBannerHeight(this));
					}
					relativeLayout.addView(adContainer, lpad);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		// Added last so the scroll view draws above the background, the back button and the ad.
		relativeLayout.addView(myScroll, lpscroll);
		setContentView(relativeLayout, this.relativeLayoutLayoutParams);
	}

	@Override
	public void onStart() {
		onStartTutorialView();
	}

	/**
	 * Opens the Flurry session before the superclass starts; onStopTutorialView ends it.
	 */
	protected void onStartTutorialView() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onStop() {

		onStopTutorialView();
	}

	/**
	 * Ends the Flurry session, stops the superclass, then clears view references, in that order.
	 */
	protected void onStopTutorialView() {
		FlurryAgent.onEndSession(this);
		super.onStop();
		destroyViews();
	}
}
