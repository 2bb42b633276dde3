/*
 * Holds the game's screen layout as public static fields: sprite sizes, paddings and the x/y
 * positions of every menu, dialog, score and help element, plus asset folder names and a few build
 * flags. The fields start with values for a 320x480 screen. Calling init once with the device size
 * overwrites most of them with one of three larger layouts: exact 480x800, exact 600x1024, or
 * exact 480x854. Other sizes are steered to the nearest of these. Every other class reads the
 * fields directly, so init has to run before anything draws or lays out a screen.
 */
package com.zaldaren.Zuminja;

/**
 * All fields are mutable statics shared process-wide, so a second init call overwrites them again;
 * any value a caller cached before that keeps the old layout.
 */
public class Coordinate {
	/**
	 * MARKET is read only inside init: it gates the store-address swap, the low-DPI tweaks of the
	 * 600x1024 layout and the extra bottom height there.
	 */
	public static boolean MARKET = false;
	/**
	 * Read only in the 600x1024 branch, where it replaces the extra bottom height with smaller
	 * BALL_PADD2 offsets.
	 */
	public static boolean NOOK = false;
	
	public static boolean AMAZON = true;
	/**
	 * Only used in the store-address condition in init, where a false value forces the swap when
	 * MARKET is false.
	 */
	public static boolean NET = true;
	public static String FL = "YOUR_API_KEY";
	
	/**
	 * Also only used in the store-address condition; true forces the swap whenever MARKET is
	 * false.
	 */
	public static boolean OPENFEINT_ENABLED = true;
	
	public static int SCORE_FOR_LIFE = 1500;
	
	/**
	 * Overwritten in init unless MARKET is true or (OPENFEINT_ENABLED is false and NET is true);
	 * with the shown defaults it is always replaced on the first init call.
	 */
	public static String ZALDAREN_ANDROID_MARKET =
		"http://appworld.blackberry.com/webstore/vendor/2456/";
	
	/**
	 * CAMERA_WIDTH2/HEIGHT2 record the real screen size, long side first, on the first init call.
	 * The value 480 doubles as the "not yet set" mark, so a screen whose long side is itself 480
	 * leaves the mark in place, and a later fallback call such as init(480,854) records 854x480
	 * instead.
	 */
	public static int CAMERA_WIDTH2 = 480;
	public static int CAMERA_HEIGHT2 = 320;
	/**
	 * CAMERA_WIDTH/HEIGHT are the logical layout size, always landscape order: 800x480, 1024x600
	 * or 854x480 after init, or 480x320 when no branch matches.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 320;
	/**
	 * Every branch of init reassigns 30, so this never changes with the layout.
	 */
	public static int LEVEL_COUNT = 30;
	
        
        /**
         * Ball sprite size in layout pixels: 36 here, 58 for 800 and 854, 66 for 1024, or 70 when
         * the 1024 low-DPI tweak applies.
         */
        public static int BALL_SIZE = 36;
        
/**
 * Computed from literals, not from DEL_TO_WIN_KOEF: 9*15 = 135. Changing the coefficient alone
 * leaves this count at 135. init never touches either field.
 */
public static int DEL_TO_WIN_COUNT = 9*15;
public static int DEL_TO_WIN_KOEF = 15;
/**
 * Only CURADD_Y differs between layouts: -12 here, 0 in all three larger ones.
 */
public static int CURADD_X = 6; 
public static int CURADD_Y = -12;
/**
 * 128 in the 800 and 854 layouts, 158 in the 1024 layout.
 */
public static int TOUCH_DELTA = 128;

	/**
	 * The BALL_PADD2 pair is the one set of ball offsets that differs between the 800 and 854
	 * layouts (35/25 versus 25/15). In the 1024 layout the NOOK flag narrows it to 20/20.
	 */
	public static int BALL_PADD=20;
public static int BALL_PADD2=17;
public static int BALL_PADD2_Y=-4;

	/**
	 * BASE_PADD can go negative: the 1024 low-DPI tweak sets it to -5.
	 */
	public static int BASE_PADD=30;
	public static int BALL_PADD_X=20;
	public static int BALL_PADD_Y=0;
	public static int BASE_W=100;
	public static int BASE_H=100;
	/**
	 * The SOUND_LX/LY pair gets extra offsets in two cases. The 1024 low-DPI tweak sets it to
	 * 45/32, and an 854 layout reached from a 540-wide screen adds 12/10 (30/19 becomes 42/29).
	 */
	public static int SOUND_LX=14;
	public static int SOUND_LY=12;
	public static int SOUND_X=60;
	public static int SOUND_Y=60;
	public static int SOUND_H=52;
	public static int SOUND_W=48;
        
	/**
	 * HUD positions. In the 854 layout reached from a 540-wide screen, NEXT_BALL_X gets +46 and
	 * both INDICATION x values get +60.
	 */
	public static int NEXT_BALL_X=266;
	public static int NEXT_BALL_Y=13;
	public static int SCORE_X=78;
	public static int SCORE_Y=5;
	public static int MENU_X=85;
	public static int MENU_Y=390;
        
	public static int INDICATION_SPEED_X=290;
	public static int INDICATION_SPEED_Y=65;
	public static int INDICATION_SCORE_X=290;
	public static int INDICATION_SCORE_Y=95;
	
	/**
	 * BOTTOM_HEIGHT is the only one of these three adjusted after its branch assignment: in the
	 * 1024 layout it gains 20 when neither NOOK nor MARKET is set.
	 */
	public static int HEART_HEIGHT = 50;
	public static int BOTTOM_HEIGHT = 100; 
	public static int BANNER_H = 50;
	
	/**
	 * COIN_Y moves with screen height: 711 at 800 and 765 at 854 (+54, the height difference). It
	 * gets a further +60 when the 854 layout comes from a 540-wide screen.
	 */
	public static int COIN_X = 269;
	public static int COIN_Y = 424;
	
	/**
	 * The background x may be negative in the larger layouts (-6, -20), placing that image partly
	 * left of the screen edge.
	 */
	public static int MENU_FULL_BG_X = 12;
	public static int MENU_FULL_BG_Y = 14;
	public static int MENU_FULL_X = 19;
	public static int MENU_FULL_Y = 26;

	/**
	 * Right-hand counterpart of the MENU_FULL group. Only its x values shift between layouts; the
	 * background y stays 0.
	 */
	public static int MENU_FULLR_BG_X = 220;
	public static int MENU_FULLR_BG_Y = 0;
	public static int MENU_FULLR_X = 229;
	public static int MENU_FULLR_Y = 29;
	
	
	/**
	 * Main menu entries stacked top to bottom in the order start, continue, select, score,
	 * settings, tutorial, about. The 800 and 854 layouts use identical values here.
	 */
	public static int MENU_START_X=115;
	public static int MENU_START_Y=90;
	public static int MENU_CONTINUE_X=105;
	public static int MENU_CONTINUE_Y=139;
	public static int MENU_SELECT_X=78;
	public static int MENU_SELECT_Y=186;
	public static int MENU_SCORE_X=91;
	public static int MENU_SCORE_Y=235;
	public static int MENU_SETTINGS_X=104;
	public static int MENU_SETTINGS_Y=287;
	public static int MENU_TUTORIAL_X=123;
	public static int MENU_TUTORIAL_Y=335;
	public static int MENU_ABOUT_X=121;
	public static int MENU_ABOUT_Y=379;
	public static int MENU_OF_X = 232;
	public static int MENU_OF_Y = 412;
	public static int MENU_ZALDAREN_X=110;
	public static int MENU_ZALDAREN_Y=420;
	public static int ABOUT_WWW_X=70;
	public static int ABOUT_WWW_Y=290;
	public static int ABOUT_EMAIL_X=60;
	public static int ABOUT_EMAIL_Y=380;
	public static int ABOUT_BACK_X=125;
	public static int ABOUT_BACK_Y=400;
	
	/**
	 * init never reassigns ABOUT_LOGO, ABOUT_ZALDAREN_LOGO, VISIT or PROBLEMS, so these keep the 480x320
	 * values in every layout.
	 */
	public static int ABOUT_LOGO_X=50;
	public static int ABOUT_LOGO_Y=100;
	public static int ABOUT_ZALDAREN_LOGO_X=170;
	public static int ABOUT_ZALDAREN_LOGO_Y=160;
	/**
	 * Unlike the logo and text positions covered above, the version font size and position are
	 * reassigned per layout (16, 24, 30).
	 */
	public static int VERSION_FONT_SIZE=16;
	public static int VERSION_X=50;
	public static int VERSION_Y=190;
	public static int VISIT_X=100;
	public static int VISIT_Y=270;
	public static int PROBLEMS_X=50;
	public static int PROBLEMS_Y=330;
	/**
	 * Fixed text blocks drawn on the about screen; the embedded \n splits them into lines and init
	 * never changes them.
	 */
	public static String VERSION_NUM="VERSION 2.0\nCREATED BY";
	public static String VISIT="VISIT US AT";
	public static String PROBLEMS="  FOR ANY PROBLEMS\n OR TECHNICAL QUESTIONS\nPLEASE SEND YOUR E-MAIL TO";
	
	/**
	 * Settings screen: three labelled sections, each followed by on/off buttons placed 80 px apart
	 * here (100 and 180). The two separator y values fall between the sections.
	 */
	public static int SETTINGS_SOUND_TEXT_X=125;
	public static int SETTINGS_SOUND_TEXT_Y=110;
	public static int SETTINGS_VIBRO_TEXT_X=108;
	public static int SETTINGS_VIBRO_TEXT_Y=195;
	public static int SETTINGS_SB_TEXT_X=95;
	public static int SETTINGS_SB_TEXT_Y=280;
	public static int SETTINGS_SEPORATOR_X=62;
	public static int SETTINGS_SEPORATOR1_Y=175;
	public static int SETTINGS_SEPORATOR2_Y=260;
	public static int SETTINGS_SOUND_ON_X=100;
	public static int SETTINGS_SOUND_ON_Y=130;
	public static int SETTINGS_SOUND_OFF_X=180;
	public static int SETTINGS_SOUND_OFF_Y=130;
	public static int SETTINGS_VIBRO_ON_X=100;
	public static int SETTINGS_VIBRO_ON_Y=215;
	public static int SETTINGS_VIBRO_OFF_X=180;
	public static int SETTINGS_VIBRO_OFF_Y=215;
	public static int SETTINGS_RESET_SCORES_X=77;
	public static int SETTINGS_RESET_SCORES_Y=300;
	public static int SETTINGS_BACK_X=125;
	public static int SETTINGS_BACK_Y=355;
	/**
	 * Extra offset applied with SETTINGS_BACK_X/Y; it grows with the layout: 21/5, 35/8, 40/10.
	 */
	public static int SETTINGS_BACK_X_PADD=21;
	public static int SETTINGS_BACK_Y_PADD=5;
	public static int SETTINGS_ZALDAREN_X=120;
	public static int SETTINGS_ZALDAREN_Y=390;
	
	/**
	 * Each STAGE_* field is given the same value as its LEVEL_* twin in every layout. Keep the
	 * pairs in step when editing, and note that the low-DPI copy below moves both of them.
	 */
	public static int INFORM_STAGE_X=84;
	public static int INFORM_STAGE_Y=169;
	public static int INFORM_LEVEL_X=84;
	public static int INFORM_LEVEL_Y=169;
	public static int INFORM_CONGRATS_X=76;
	public static int INFORM_CONGRATS_Y=108;
	public static int INFORM_CONGRATS_L_Y=130;
	/**
	 * Share buttons sit in one row; by x the order is FB, TWITTER, SMS, EMAIL (61, 110, 160, 208
	 * here).
	 */
	public static int INFORM_LEVEL_SHARE_X=62;
	public static int INFORM_LEVEL_SHARE_Y=274;
	public static int INFORM_STAGE_FB_X=61;
	public static int INFORM_STAGE_FB_Y=354;
	public static int INFORM_LEVEL_FB_X=61;
	public static int INFORM_LEVEL_FB_Y=354;
	public static int INFORM_STAGE_EMAIL_X=208;
	public static int INFORM_STAGE_EMAIL_Y=354;
	public static int INFORM_LEVEL_EMAIL_X=208;
	public static int INFORM_LEVEL_EMAIL_Y=354;
	public static int INFORM_STAGE_SMS_X=160;
	public static int INFORM_STAGE_SMS_Y=354;
	public static int INFORM_LEVEL_SMS_X=160;
	public static int INFORM_LEVEL_SMS_Y=354;
	public static int INFORM_STAGE_TWITTER_X=110;
	public static int INFORM_STAGE_TWITTER_Y=354;
	public static int INFORM_LEVEL_TWITTER_X=110;
	public static int INFORM_LEVEL_TWITTER_Y=354;
	public static int INFORM_STAGE_BACK_X=125;
	public static int INFORM_STAGE_BACK_Y=400;
	public static int INFORM_LEVEL_BACK_X=125;
	public static int INFORM_LEVEL_BACK_Y=400;
	
	/**
	 * GET_* and GET56_* are two placements of the same set of a text and two buttons; the GET56
	 * set sits lower, 56 px apart in y between its buttons just like GET.
	 */
	public static int GET_TEXT_X=87;
	public static int GET_TEXT_Y=132;
	public static int GET_1_X=79;
	public static int GET_1_Y=194;
	public static int GET_2_X=79;
	public static int GET_2_Y=250;
	
	public static int GET56_TEXT_X=56;
	public static int GET56_TEXT_Y=110;
	public static int GET56_1_X=79;
	public static int GET56_1_Y=295;
	public static int GET56_2_X=79;
	public static int GET56_2_Y=351;
	
	/**
	 * Score list column x positions. The row start and step are set per layout together with
	 * TEXT_SIZE (14/21/25, or 26 with the low-DPI tweak).
	 */
	public static int SCORE_BACK_X=125;
	public static int SCORE_BACK_Y=400;
	public static int SCORE_TEXT_X=60;
	public static int SCORE_SCORE_X=200;
	public static int TEXT_SIZE=14;
	public static int SCORE_TEXT_FIRST_Y=110;
	public static int SCORE_TEXT_SHAG_Y=27;
	
	/**
	 * Ten in every layout; init reassigns it but never to another value.
	 */
	public static int NAME_LENGTH_MAX=10;
	
	/**
	 * Name entry dialog: a text field box given by X/Y/W/H plus a confirm button below it.
	 */
	public static int ENTER_TEXT_SIZE=16;
	public static int ENTER_NAME_BTN_X=132;	
	public static int ENTER_NAME_BTN_Y=230;		
	public static int ENTER_NAME_FIELD_X=42;	
	public static int ENTER_NAME_FIELD_Y=145;	
	public static int ENTER_NAME_FIELD_W=230;	
	public static int ENTER_NAME_FIELD_H=50;
	
	/**
	 * Exit confirmation: YES is left of NO on the same row in every layout.
	 */
	public static int EXIT_NO_X=180;
	public static int EXIT_NO_Y=230;
	public static int EXIT_YES_X=85;
	public static int EXIT_YES_Y=230;
	public static int EXIT_TEXT_X=70;
	public static int EXIT_TEXT_Y=125;
	
	/**
	 * LEVEL_NUM1_X and LEVEL_NUM2_X share LEVEL_NUM_Y; STAGE_NUM uses the same y and, except in
	 * the 1024 layout, the same x as LEVEL_NUM2.
	 */
	public static int STAGE_NUM_X=186;
	public static int STAGE_NUM_Y=218;
	public static int LEVEL_NUM1_X=159;
	public static int LEVEL_NUM2_X=186;
	public static int LEVEL_NUM_Y=218;
	public static int LEVEL_TIRE_PADD_Y=8;
	
	public static int REPLAY_NUM_X=152;
	public static int REPLAY_NUM_Y=120;
	public static int REPLAY_TEXT_X=46;
	public static int REPLAY_TEXT_Y=160;
	public static int REPLAY_BACK_X=125;
	public static int REPLAY_BACK_Y=260;
	
	/**
	 * PRE_NEW and RESET are two yes/no dialogs with the same left/right button arrangement as
	 * EXIT, at different heights.
	 */
	public static int PRE_NEW_NO_X=180;
	public static int PRE_NEW_NO_Y=320;
	public static int PRE_NEW_YES_X=85;
	public static int PRE_NEW_YES_Y=320;
	public static int PRE_NEW_TEXT_X=60;
	public static int PRE_NEW_TEXT_Y=120;
	
	public static int RESET_NO_X=180;
	public static int RESET_NO_Y=230;
	public static int RESET_YES_X=85;
	public static int RESET_YES_Y=230;
	public static int RESET_TEXT_X=65;
	public static int RESET_TEXT_Y=115;
	
	/**
	 * Level selection grid of two columns by three rows: here columns at x 73 and 183, rows 90 px
	 * apart (100, 190, 280). The LEV_* fields place the labels for the same six cells.
	 */
	public static int SELECT_PRELEV_BACK_X=125;
	public static int SELECT_PRELEV_BACK_Y=400;
	public static int SELECT_LEV_SEL1_X=73;
	public static int SELECT_LEV_SEL1_Y=100;
	public static int SELECT_LEV_SEL2_X=183;
	public static int SELECT_LEV_SEL2_Y=100;
	public static int SELECT_LEV_SEL3_X=73;
	public static int SELECT_LEV_SEL3_Y=190;
	public static int SELECT_LEV_SEL4_X=183;
	public static int SELECT_LEV_SEL4_Y=190;
	public static int SELECT_LEV_SEL5_X=73;
	public static int SELECT_LEV_SEL5_Y=280;
	public static int SELECT_LEV_SEL6_X=183;
	public static int SELECT_LEV_SEL6_Y=280;
	
	public static int SELECT_LEV_LEV1_X=57;
	public static int SELECT_LEV_LEV1_Y=153;
	public static int SELECT_LEV_LEV2_X=164;
	public static int SELECT_LEV_LEV2_Y=153;
	public static int SELECT_LEV_LEV3_X=57;
	public static int SELECT_LEV_LEV3_Y=243;
	public static int SELECT_LEV_LEV4_X=164;
	public static int SELECT_LEV_LEV4_Y=243;
	public static int SELECT_LEV_LEV5_X=57;
	public static int SELECT_LEV_LEV5_Y=333;
	public static int SELECT_LEV_LEV6_X=164;
	public static int SELECT_LEV_LEV6_Y=333;
	
	
	/**
	 * Vertical offsets inside the about scroll view; the IMG_* and TEXT_* values interleave, so an
	 * image and its text must be moved together.
	 */
	public static int ABOUT_SCROLL_TEXT_SIZE=17;
	public static int ABOUT_HELP_SCROLL_IMG_TM1=20;
	public static int ABOUT_HELP_SCROLL_IMG_TM2=200;
	public static int ABOUT_HELP_SCROLL_IMG_TM3=1110;
	public static int ABOUT_HELP_SCROLL_IMG_TM4=1190;
	public static int ABOUT_HELP_SCROLL_TEXT_TM1=144;
	public static int ABOUT_HELP_SCROLL_TEXT_TM2=400;
	public static int ABOUT_HELP_SCROLL_TEXT_TM3 = 1160;
	public static int ABOUT_HELP_SCROLL_TEXT_TM4 = 1250;
	
	/**
	 * Prefix string that grows with the layout: empty here, one space for 800 and 854, four spaces
	 * for 1024.
	 */
	public static String ABOUT_TEXT_PADD = "";
	
	/**
	 * Help scroll view. The window is given by LEFT/TOP/WIDTH/HEIGHT. The TM values are vertical
	 * offsets within the content, and TM5 is smaller than TM4 in every layout, so the suffixes do
	 * not follow the scroll order.
	 */
	public static int HELP_BACK_X=48;
	public static int HELP_BACK_Y=378;
	public static int HELP_SCROLL_TEXT_SIZE=17;
	public static int HELP_SCROLL_WIDTH=240;
	public static int HELP_SCROLL_HEIGHT=297;
	public static int HELP_SCROLL_TOP=90;
	public static int HELP_SCROLL_LEFT=40;
	public static int HELP_SCROLL_TEXT_HEIGHT=750;
	public static int HELP_SCROLL_IMG_HEIGHT=200;
	public static int HELP_SCROLL_IMG_TM1=80;
	public static int HELP_SCROLL_IMG_TM2=540;
	public static int HELP_SCROLL_IMG_TM3=1110;
	public static int HELP_SCROLL_IMG_TM5=1740;
	public static int HELP_SCROLL_IMG_TM4=2330;
	public static int HELP_SCROLL_IMG_TM6=2640;
	public static int HELP_SCROLL_TEXT_TM2=220;
	public static int HELP_SCROLL_TEXT_TM3=690;
	public static int HELP_SCROLL_TEXT_TM4=1250;
	public static int HELP_SCROLL_TEXT_TM5=1820;
	public static int HELP_SCROLL_TEXT_TM6=2520;
	
	
	public static int SELECT_LEV_BACK_X=125;
	public static int SELECT_LEV_BACK_Y=400;
	
	/**
	 * Sub-level list of five rows at a fixed x. The row step is 60 here, 100 in the 800 and 854
	 * layouts and 126 in the 1024 layout, with the LEV_* labels offset from each row.
	 */
	public static int SELECT_PODLEV_ICO_X=118;
	public static int SELECT_PODLEV_ICO_Y=4;
	public static int SELECT_PODLEV_SEL1_X=60;
	public static int SELECT_PODLEV_SEL1_Y=93;
	public static int SELECT_PODLEV_SEL2_X=60;
	public static int SELECT_PODLEV_SEL2_Y=153;
	public static int SELECT_PODLEV_SEL3_X=60;
	public static int SELECT_PODLEV_SEL3_Y=213;
	public static int SELECT_PODLEV_SEL4_X=60;
	public static int SELECT_PODLEV_SEL4_Y=273;
	public static int SELECT_PODLEV_SEL5_X=60;
	public static int SELECT_PODLEV_SEL5_Y=333;
	public static int SELECT_PODLEV_LEV1_X=125;
	public static int SELECT_PODLEV_LEV1_Y=109;
	public static int SELECT_PODLEV_LEV2_X=125;
	public static int SELECT_PODLEV_LEV2_Y=166;
	public static int SELECT_PODLEV_LEV3_X=125;
	public static int SELECT_PODLEV_LEV3_Y=223;
	public static int SELECT_PODLEV_LEV4_X=125;
	public static int SELECT_PODLEV_LEV4_Y=280;
	public static int SELECT_PODLEV_LEV5_X=125;
	public static int SELECT_PODLEV_LEV5_Y=337;
	/**
	 * Asset folder prefixes. The 800 layout mixes folders (gfx800 own, gfx1024 common), 1024 uses
	 * gfx1024 for all three, and 854 uses gfx854/gfx1024/gfx800.
	 */
	public static String IMG_PATH = "gfx480/";
	public static String IMG_PATH_COMMON = "gfx480/";
	public static String IMG_PATH_COMMON480 = "gfx480/";
        /**
         * Nonzero (170) only after the 1024 low-DPI tweak; no branch resets it, so it keeps that
         * value through any later init call.
         */
        public static int SETTINGS_PADDING=0;
	/**
	 * Set only by the last fallback to the screen's short side before init(480,854) runs. It is
	 * never cleared, so a later direct init(480,854) still applies the 540 shifts.
	 */
	public static int OLD=0;
        /**
         * Stays 0 if only the two-argument init is used. That makes DPI<230 true, so with MARKET
         * false the 1024 layout always gets the low-DPI tweak.
         */
        public static int DPI=0;
        public static void init(int w, int h, int dpi){
        // DPI must be stored before delegating, since the 600x1024 branch reads it during the same
        // call.
        DPI=dpi;
          init(w,h);
        }
	// Expects portrait sizes (w <= h); other sizes fall back to the nearest supported layout.
	public static void init(int w, int h){
		// Swaps a landscape size into portrait order and recurses, so the branches below only ever
		// see w <= h. The outer else keeps the landscape call from running the body twice.
		if(w>h){init(h,w);}else{
			if( !MARKET && (OPENFEINT_ENABLED || (!NET)) )
				ZALDAREN_ANDROID_MARKET = 
					"http://www.studio.example/";
			// Prints on every call, so a fallback or swapped call logs more than one line.
			System.out.println("W = "+w+", H = "+h);
			// With the guard, a recursive fallback call (for example init(600,1024) from a
			// 720x1280 screen) keeps the first, real size: CAMERA_WIDTH2=1280, CAMERA_HEIGHT2=720.
			if(CAMERA_WIDTH2==480)
			{
				CAMERA_WIDTH2=h;
				CAMERA_HEIGHT2=w;
			}
                        // Exact 480x800 only; a near size such as 480x820 goes to the fallback and
                        // ends up in the 854 layout.
                        if(w==480&&h==800){
            		CAMERA_WIDTH=800;
                        CAMERA_HEIGHT=480;
                        LEVEL_COUNT = 30;
                        BALL_SIZE=58;
             CURADD_X = 6; 
             CURADD_Y=0;
                BALL_PADD=0;
                BALL_PADD2=35;
                BALL_PADD2_Y=25;

	BASE_PADD=17;
	BALL_PADD_X=0;
        BALL_PADD_Y=-1;
           TOUCH_DELTA = 128;
           BASE_W=125;
        BASE_H=125;
	SOUND_LX=30;
	SOUND_LY=19;
	SOUND_X=80;
	SOUND_Y=80;
	SOUND_H=78;
	SOUND_W=72;
	NEXT_BALL_X=382;
	NEXT_BALL_Y=22;
	SCORE_X=127;
	SCORE_Y=10;
	MENU_X=120;
	MENU_Y=676;
	INDICATION_SPEED_X=435;
	INDICATION_SPEED_Y=95;
	INDICATION_SCORE_X=435;
	INDICATION_SCORE_Y=140;
    HEART_HEIGHT = 81;
    BOTTOM_HEIGHT = 146;
    BANNER_H = 75;

    COIN_X = 395;
    COIN_Y = 711;

    MENU_FULL_BG_X = -6;
    MENU_FULL_BG_Y = 22;
    MENU_FULL_X = 11;
    MENU_FULL_Y = 41;

    MENU_FULLR_BG_X = 342;
    MENU_FULLR_BG_Y = 0;
    MENU_FULLR_X = 353;
    MENU_FULLR_Y = 46;


	MENU_START_X=157;
	MENU_START_Y=145;
	MENU_CONTINUE_X=146;
	MENU_CONTINUE_Y=230;
	MENU_SELECT_X=101;
	MENU_SELECT_Y=309;
	MENU_SCORE_X=125;
	MENU_SCORE_Y=394;
	MENU_SETTINGS_X=143;
	MENU_SETTINGS_Y=476;
	MENU_TUTORIAL_X=169;
	MENU_TUTORIAL_Y=559;
	MENU_ABOUT_X=160;
	MENU_ABOUT_Y=627;
	MENU_OF_X = 350;
	MENU_OF_Y = 690;

	MENU_ZALDAREN_X=165;
	MENU_ZALDAREN_Y=703;
	ABOUT_WWW_X=88;
	ABOUT_WWW_Y=507;
	ABOUT_EMAIL_X=96;
	ABOUT_EMAIL_Y=640;
	ABOUT_BACK_X=187;
	ABOUT_BACK_Y=710;
	
	VERSION_FONT_SIZE=24;
	VERSION_X=196;
	VERSION_Y=362;
	
	SETTINGS_SOUND_TEXT_X=184;
	SETTINGS_SOUND_TEXT_Y=187;
	SETTINGS_VIBRO_TEXT_X=152;
	SETTINGS_VIBRO_TEXT_Y=339;
	SETTINGS_SB_TEXT_X=144;
	SETTINGS_SB_TEXT_Y=495;
	SETTINGS_SEPORATOR_X=72;
	SETTINGS_SEPORATOR1_Y=308;
	SETTINGS_SEPORATOR2_Y=464;
	SETTINGS_SOUND_ON_X=160;
	SETTINGS_SOUND_ON_Y=226;
	SETTINGS_SOUND_OFF_X=256;
	SETTINGS_SOUND_OFF_Y=226;
	SETTINGS_VIBRO_ON_X=160;
	SETTINGS_VIBRO_ON_Y=378;
	SETTINGS_VIBRO_OFF_X=256;
	SETTINGS_VIBRO_OFF_Y=378;
	SETTINGS_RESET_SCORES_X=120;
	SETTINGS_RESET_SCORES_Y=542;
	SETTINGS_BACK_X=180;
	SETTINGS_BACK_Y=620;
	SETTINGS_BACK_X_PADD=35;
	SETTINGS_BACK_Y_PADD=8;
	SETTINGS_ZALDAREN_X=190;
	SETTINGS_ZALDAREN_Y=690;
	
	INFORM_STAGE_X=126;
	INFORM_STAGE_Y=256;
	INFORM_LEVEL_X=126;
	INFORM_LEVEL_Y=256;
	INFORM_CONGRATS_X=110;
	INFORM_CONGRATS_Y=170;
	INFORM_CONGRATS_L_Y=266;

	INFORM_LEVEL_SHARE_X=79;
	INFORM_LEVEL_SHARE_Y=401;
	INFORM_STAGE_FB_X=89;
	INFORM_STAGE_FB_Y=537;
	INFORM_LEVEL_FB_X=89;
	INFORM_LEVEL_FB_Y=537;
	INFORM_STAGE_EMAIL_X=344;
	INFORM_STAGE_EMAIL_Y=537;
	INFORM_LEVEL_EMAIL_X=344;
	INFORM_LEVEL_EMAIL_Y=537;
	INFORM_STAGE_SMS_X=260;
	INFORM_STAGE_SMS_Y=537;
	INFORM_LEVEL_SMS_X=260;
	INFORM_LEVEL_SMS_Y=537;
	INFORM_STAGE_TWITTER_X=176;
	INFORM_STAGE_TWITTER_Y=537;
	INFORM_LEVEL_TWITTER_X=176;
	INFORM_LEVEL_TWITTER_Y=537;
	INFORM_STAGE_BACK_X=183;
	INFORM_STAGE_BACK_Y=660;
	INFORM_LEVEL_BACK_X=183;
	INFORM_LEVEL_BACK_Y=660;
	
	GET_TEXT_X=119;
	GET_TEXT_Y=205;
	GET_1_X=103;
	GET_1_Y=307;
	GET_2_X=103;
	GET_2_Y=395;
	
	GET56_TEXT_X=67;
	GET56_TEXT_Y=181;
	GET56_1_X=103;
	GET56_1_Y=480;
	GET56_2_X=103;
	GET56_2_Y=568;

	SCORE_BACK_X=192;
	SCORE_BACK_Y=660;
	SCORE_TEXT_X=85;
	SCORE_SCORE_X=312;
	TEXT_SIZE=21;
	SCORE_TEXT_FIRST_Y=190;
	SCORE_TEXT_SHAG_Y=47;
	NAME_LENGTH_MAX=10;
	ENTER_TEXT_SIZE=20;
	ENTER_NAME_BTN_X=200;	
	ENTER_NAME_BTN_Y=385;		
	ENTER_NAME_FIELD_X=72;	
	ENTER_NAME_FIELD_Y=260;	
	ENTER_NAME_FIELD_H=60;
	ENTER_NAME_FIELD_W=335;
	EXIT_NO_X=287;
	EXIT_NO_Y=376;
	EXIT_YES_X=116;
	EXIT_YES_Y=376;
	EXIT_TEXT_X=100;
	EXIT_TEXT_Y=210;
	
	LEVEL_NUM1_X=251;
	LEVEL_NUM2_X=291;
	LEVEL_NUM_Y=339;
	LEVEL_TIRE_PADD_Y=20;
	
	STAGE_NUM_X=291;
	STAGE_NUM_Y=339;
	REPLAY_NUM_X=220;
	REPLAY_NUM_Y=200;
	REPLAY_TEXT_X=82;
	REPLAY_TEXT_Y=280;
	REPLAY_BACK_X=190;
	REPLAY_BACK_Y=420;
	PRE_NEW_NO_X=297;
	PRE_NEW_NO_Y=500;
	PRE_NEW_YES_X=106;
	PRE_NEW_YES_Y=500;
	PRE_NEW_TEXT_X=76;
	PRE_NEW_TEXT_Y=180;
	RESET_NO_X=297;
	RESET_NO_Y=360;
	RESET_YES_X=106;
	RESET_YES_Y=360;
	RESET_TEXT_X=90;
	RESET_TEXT_Y=180;
	SELECT_PRELEV_BACK_X=190;
	SELECT_PRELEV_BACK_Y=680;
	SELECT_LEV_SEL1_X=84;
	SELECT_LEV_SEL1_Y=180;
	SELECT_LEV_SEL2_X=268;
	SELECT_LEV_SEL2_Y=180;
	SELECT_LEV_SEL3_X=84;
	SELECT_LEV_SEL3_Y=340;
	SELECT_LEV_SEL4_X=268;
	SELECT_LEV_SEL4_Y=340;
	SELECT_LEV_SEL5_X=84;
	SELECT_LEV_SEL5_Y=500;
	SELECT_LEV_SEL6_X=268;
	SELECT_LEV_SEL6_Y=500;

	SELECT_LEV_LEV1_X=66;
	SELECT_LEV_LEV1_Y=280;
	SELECT_LEV_LEV2_X=250;
	SELECT_LEV_LEV2_Y=280;
	SELECT_LEV_LEV3_X=66;
	SELECT_LEV_LEV3_Y=440;
	SELECT_LEV_LEV4_X=250;
	SELECT_LEV_LEV4_Y=440;
	SELECT_LEV_LEV5_X=66;
	SELECT_LEV_LEV5_Y=600;
	SELECT_LEV_LEV6_X=250;
	SELECT_LEV_LEV6_Y=600;
	ABOUT_SCROLL_TEXT_SIZE=16;
	ABOUT_HELP_SCROLL_IMG_TM1=0;
	ABOUT_HELP_SCROLL_IMG_TM2=200;
	ABOUT_HELP_SCROLL_IMG_TM3=1420;
	ABOUT_HELP_SCROLL_IMG_TM4=1540;
	ABOUT_HELP_SCROLL_TEXT_TM1=144;
	ABOUT_HELP_SCROLL_TEXT_TM2=400;
	ABOUT_HELP_SCROLL_TEXT_TM3 = 1490;
	ABOUT_HELP_SCROLL_TEXT_TM4 = 1600;
	
	ABOUT_TEXT_PADD = " ";
	
	HELP_BACK_X=130;
	HELP_BACK_Y=635;
	HELP_SCROLL_TEXT_SIZE=16;
	HELP_SCROLL_WIDTH=380;
	HELP_SCROLL_HEIGHT=468;
	HELP_SCROLL_TOP=190;
	HELP_SCROLL_LEFT=55;
	HELP_SCROLL_TEXT_HEIGHT=1150;
	HELP_SCROLL_IMG_HEIGHT=200;
	HELP_SCROLL_IMG_TM1=135;
	HELP_SCROLL_IMG_TM2=700;
	HELP_SCROLL_IMG_TM3=1470;
	HELP_SCROLL_IMG_TM5=2240;
	HELP_SCROLL_IMG_TM4=3000;
	HELP_SCROLL_IMG_TM6=3420;
	HELP_SCROLL_TEXT_TM2=300;
	HELP_SCROLL_TEXT_TM3=900;
	HELP_SCROLL_TEXT_TM4=1650;
	HELP_SCROLL_TEXT_TM5=2340;
	HELP_SCROLL_TEXT_TM6=3230;
	
	SELECT_PODLEV_ICO_X=170;
	SELECT_PODLEV_ICO_Y=5;
	SELECT_LEV_BACK_X=190;
	SELECT_LEV_BACK_Y=680;
	SELECT_PODLEV_SEL1_X=70;
	SELECT_PODLEV_SEL1_Y=180;
	SELECT_PODLEV_SEL2_X=70;
	SELECT_PODLEV_SEL2_Y=280;
	SELECT_PODLEV_SEL3_X=70;
	SELECT_PODLEV_SEL3_Y=380;
	SELECT_PODLEV_SEL4_X=70;
	SELECT_PODLEV_SEL4_Y=480;
	SELECT_PODLEV_SEL5_X=70;
	SELECT_PODLEV_SEL5_Y=580;
	SELECT_PODLEV_LEV1_X=190;
	SELECT_PODLEV_LEV1_Y=200;
	SELECT_PODLEV_LEV2_X=190;
	SELECT_PODLEV_LEV2_Y=300;
	SELECT_PODLEV_LEV3_X=190;
	SELECT_PODLEV_LEV3_Y=400;
	SELECT_PODLEV_LEV4_X=190;
	SELECT_PODLEV_LEV4_Y=500;
	SELECT_PODLEV_LEV5_X=190;
	SELECT_PODLEV_LEV5_Y=600;
	// Own images come from the 800 folder while common images come from the 1024 folder.
	IMG_PATH = "gfx800/";
		IMG_PATH_COMMON = "gfx1024/";
		IMG_PATH_COMMON480 = "gfx800/";
        }else                            
if((w==600&&h==1024)||(w==1024&&h==600)){

			CAMERA_WIDTH=1024;
                        CAMERA_HEIGHT=600;
                        LEVEL_COUNT = 30;
                            			BALL_SIZE = 66;
             CURADD_X = 6; 
             CURADD_Y=0;
                BALL_PADD=0;
                BALL_PADD2=50;
                BALL_PADD2_Y=50;

	BASE_PADD=10;
	BALL_PADD_X=0;
        BALL_PADD_Y=0;
           TOUCH_DELTA = 158;
           BASE_W=156;
        BASE_H=160;
	SOUND_LX=33;
	SOUND_LY=26;
	SOUND_X=125;
	SOUND_Y=128;
	SOUND_H=105;
	SOUND_W=95;
	NEXT_BALL_X=481;
	NEXT_BALL_Y=26;
	SCORE_X=152;
	SCORE_Y=23;
	MENU_X=170;
	MENU_Y=860;
	INDICATION_SPEED_X=545;
	INDICATION_SPEED_Y=130;
	INDICATION_SCORE_X=545;
	INDICATION_SCORE_Y=200;
    HEART_HEIGHT = 101;
    BOTTOM_HEIGHT = 188;
    BANNER_H =  94;

    COIN_X = 510;
    COIN_Y = 910;

    MENU_FULL_BG_X = -20;
    MENU_FULL_BG_Y = 0;
    MENU_FULL_X = 0;
    MENU_FULL_Y = 49;

    MENU_FULLR_BG_X = 436;
    MENU_FULLR_BG_Y = 0;
    MENU_FULLR_X = 443;
    MENU_FULLR_Y = 57;

	MENU_START_X=223;
	MENU_START_Y=189;
	MENU_CONTINUE_X=186;
	MENU_CONTINUE_Y=292;
	MENU_SELECT_X=121;
	MENU_SELECT_Y=403;
	MENU_SCORE_X=144;
	MENU_SCORE_Y=503;
	MENU_SETTINGS_X=171;
	MENU_SETTINGS_Y=604;
	MENU_TUTORIAL_X=225;
	MENU_TUTORIAL_Y=717;
	MENU_ABOUT_X=201;
	MENU_ABOUT_Y=800;
	MENU_OF_X = 465;
	MENU_OF_Y = 907;
	
	MENU_ZALDAREN_X=195;
	MENU_ZALDAREN_Y=900;
	ABOUT_WWW_X=108;
	ABOUT_WWW_Y=586;
	ABOUT_EMAIL_X=118;
	ABOUT_EMAIL_Y=739;
	ABOUT_BACK_X=234;
	ABOUT_BACK_Y=835;
	
	VERSION_FONT_SIZE=30;
	VERSION_X=246;
	VERSION_Y=409;
	
	
	
	SETTINGS_SOUND_TEXT_X=240;
	SETTINGS_SOUND_TEXT_Y=265;
	SETTINGS_VIBRO_TEXT_X=180;
	SETTINGS_VIBRO_TEXT_Y=440;
	SETTINGS_SB_TEXT_X=170;
	SETTINGS_SB_TEXT_Y=620;
	SETTINGS_SEPORATOR_X=140;
	SETTINGS_SEPORATOR1_Y=400;
	SETTINGS_SEPORATOR2_Y=580;
	SETTINGS_SOUND_ON_X=200;
	SETTINGS_SOUND_ON_Y=315;
	SETTINGS_SOUND_OFF_X=320;
	SETTINGS_SOUND_OFF_Y=315;
	SETTINGS_VIBRO_ON_X=200;
	SETTINGS_VIBRO_ON_Y=490;
	SETTINGS_VIBRO_OFF_X=320;
	SETTINGS_VIBRO_OFF_Y=490;
	SETTINGS_RESET_SCORES_X=150;
	SETTINGS_RESET_SCORES_Y=670;
	SETTINGS_BACK_X=240;
	SETTINGS_BACK_Y=760;
	SETTINGS_BACK_X_PADD=40;
	SETTINGS_BACK_Y_PADD=10;
	SETTINGS_ZALDAREN_X=230;
	SETTINGS_ZALDAREN_Y=850;
	
	INFORM_STAGE_X=157;
	INFORM_STAGE_Y=308;
	INFORM_LEVEL_X=157;
	INFORM_LEVEL_Y=308;
	INFORM_CONGRATS_X=124;
	INFORM_CONGRATS_Y=220;
	INFORM_CONGRATS_L_Y=280;
	
	INFORM_LEVEL_SHARE_X=100;
	INFORM_LEVEL_SHARE_Y=477;
	INFORM_STAGE_FB_X=88;
	INFORM_STAGE_FB_Y=682;
	INFORM_LEVEL_FB_X=88;
	INFORM_LEVEL_FB_Y=682;
	INFORM_STAGE_EMAIL_X=408;
	INFORM_STAGE_EMAIL_Y=682;
	INFORM_LEVEL_EMAIL_X=408;
	INFORM_LEVEL_EMAIL_Y=682;
	INFORM_STAGE_SMS_X=301;
	INFORM_STAGE_SMS_Y=682;
	INFORM_LEVEL_SMS_X=301;
	INFORM_LEVEL_SMS_Y=682;
	INFORM_STAGE_TWITTER_X=195;
	INFORM_STAGE_TWITTER_Y=682;
	INFORM_LEVEL_TWITTER_X=195;
	INFORM_LEVEL_TWITTER_Y=682;
	INFORM_STAGE_BACK_X=237;
	INFORM_STAGE_BACK_Y=820;
	INFORM_LEVEL_BACK_X=237;
	INFORM_LEVEL_BACK_Y=820;
	
	GET_TEXT_X=151;
	GET_TEXT_Y=257;
	GET_1_X=127;
	GET_1_Y=380;
	GET_2_X=127;
	GET_2_Y=496;
		
	GET56_TEXT_X=81;
	GET56_TEXT_Y=242;
	GET56_1_X=127;
	GET56_1_Y=630;
	GET56_2_X=127;
	GET56_2_Y=746;

	SCORE_BACK_X=240;
	SCORE_BACK_Y=843;
	SCORE_TEXT_X=125;
	SCORE_SCORE_X=378;
	TEXT_SIZE=25;
	SCORE_TEXT_FIRST_Y=284;
	SCORE_TEXT_SHAG_Y=55;
	NAME_LENGTH_MAX=10;
	ENTER_TEXT_SIZE=36;
	
	ENTER_NAME_BTN_X=250;	
	ENTER_NAME_BTN_Y=494;		
	ENTER_NAME_FIELD_X=123;	
	ENTER_NAME_FIELD_Y=240;	
	ENTER_NAME_FIELD_H=100;
	ENTER_NAME_FIELD_W=370;
	EXIT_NO_X=361;
	EXIT_NO_Y=496;
	EXIT_YES_X=142;
	EXIT_YES_Y=496;
	EXIT_TEXT_X=120;
	EXIT_TEXT_Y=270;
	
	LEVEL_NUM1_X=333;
	LEVEL_NUM2_X=383;
	LEVEL_NUM_Y=409;
	LEVEL_TIRE_PADD_Y=24;
	STAGE_NUM_X=370;
	STAGE_NUM_Y=409;
	REPLAY_NUM_X=280;
	REPLAY_NUM_Y=260;
	REPLAY_TEXT_X=135;
	REPLAY_TEXT_Y=350;
	REPLAY_BACK_X=241;
	REPLAY_BACK_Y=550;
	PRE_NEW_NO_X=371;
	PRE_NEW_NO_Y=680;
	PRE_NEW_YES_X=132;
	PRE_NEW_YES_Y=680;
	PRE_NEW_TEXT_X=130;
	PRE_NEW_TEXT_Y=280;
	RESET_NO_X=361;
	RESET_NO_Y=496;
	RESET_YES_X=142;
	RESET_YES_Y=496;
	RESET_TEXT_X=122;
	RESET_TEXT_Y=230;
	SELECT_PRELEV_BACK_X=238;
	SELECT_PRELEV_BACK_Y=830;
	SELECT_LEV_SEL1_X=142;
	SELECT_LEV_SEL1_Y=200;
	SELECT_LEV_SEL2_X=342;
	SELECT_LEV_SEL2_Y=200;
	SELECT_LEV_SEL3_X=142;
	SELECT_LEV_SEL3_Y=420;
	SELECT_LEV_SEL4_X=342;
	SELECT_LEV_SEL4_Y=420;
	SELECT_LEV_SEL5_X=142;
	SELECT_LEV_SEL5_Y=640;
	SELECT_LEV_SEL6_X=342;
	SELECT_LEV_SEL6_Y=640;
	
	SELECT_LEV_LEV1_X=107;
	SELECT_LEV_LEV1_Y=310;
	SELECT_LEV_LEV2_X=307;
	SELECT_LEV_LEV2_Y=310;
	SELECT_LEV_LEV3_X=107;
	SELECT_LEV_LEV3_Y=530;
	SELECT_LEV_LEV4_X=307;
	SELECT_LEV_LEV4_Y=530;
	SELECT_LEV_LEV5_X=107;
	SELECT_LEV_LEV5_Y=750;
	SELECT_LEV_LEV6_X=307;
	SELECT_LEV_LEV6_Y=750;
	

	ABOUT_SCROLL_TEXT_SIZE=18;
	ABOUT_HELP_SCROLL_IMG_TM1=0;
	ABOUT_HELP_SCROLL_IMG_TM2=203;
	ABOUT_HELP_SCROLL_IMG_TM3=1570;
	ABOUT_HELP_SCROLL_IMG_TM4=1690;
	ABOUT_HELP_SCROLL_TEXT_TM1=138;
	ABOUT_HELP_SCROLL_TEXT_TM2=470;
	ABOUT_HELP_SCROLL_TEXT_TM3 = 1640;
	ABOUT_HELP_SCROLL_TEXT_TM4 = 1750;

	ABOUT_TEXT_PADD = "    ";	
	
	HELP_BACK_X=190;
	HELP_BACK_Y=830;
	HELP_SCROLL_TEXT_SIZE=18;
	HELP_SCROLL_WIDTH=480;
	HELP_SCROLL_HEIGHT=555;
	HELP_SCROLL_TOP=240;
	HELP_SCROLL_LEFT=70;
	HELP_SCROLL_TEXT_HEIGHT=1472;
	HELP_SCROLL_IMG_HEIGHT=256;
	HELP_SCROLL_IMG_TM1=135;
	HELP_SCROLL_IMG_TM2=770;
	HELP_SCROLL_IMG_TM3=1620;
	HELP_SCROLL_IMG_TM5=2530;
	HELP_SCROLL_IMG_TM4=3380;
	HELP_SCROLL_IMG_TM6=3850;
	HELP_SCROLL_TEXT_TM2=320;
	HELP_SCROLL_TEXT_TM3=1010;
	HELP_SCROLL_TEXT_TM4=1850;
	HELP_SCROLL_TEXT_TM5=2680;
	HELP_SCROLL_TEXT_TM6=3680;
	SELECT_PODLEV_ICO_X=216;
	SELECT_PODLEV_ICO_Y=6;
	SELECT_LEV_BACK_X=238;
	SELECT_LEV_BACK_Y=830;
	SELECT_PODLEV_SEL1_X=87;
	SELECT_PODLEV_SEL1_Y=211;
	SELECT_PODLEV_SEL2_X=87;
	SELECT_PODLEV_SEL2_Y=337;
	SELECT_PODLEV_SEL3_X=87;
	SELECT_PODLEV_SEL3_Y=463;
	SELECT_PODLEV_SEL4_X=87;
	SELECT_PODLEV_SEL4_Y=589;
	SELECT_PODLEV_SEL5_X=87;
	SELECT_PODLEV_SEL5_Y=715;
	SELECT_PODLEV_LEV1_X=237;
	SELECT_PODLEV_LEV1_Y=226;
	SELECT_PODLEV_LEV2_X=237;
	SELECT_PODLEV_LEV2_Y=352;
	SELECT_PODLEV_LEV3_X=237;
	SELECT_PODLEV_LEV3_Y=478;
	SELECT_PODLEV_LEV4_X=237;
	SELECT_PODLEV_LEV4_Y=604;
	SELECT_PODLEV_LEV5_X=237;
	SELECT_PODLEV_LEV5_Y=730;

        // Low-density tweak for the 1024 layout. With MARKET false it runs whenever DPI is below
        // 230, including the default DPI of 0.
        if(!MARKET&&DPI<230){
            BALL_SIZE = 70;
		BASE_PADD=-5;
		SOUND_LX=45;
		SOUND_LY=32;
                SETTINGS_PADDING=170;
        // Moves FB onto the SMS spot and EMAIL onto the TWITTER spot (FB to 301,682 and EMAIL to
        // 195,682). SMS and TWITTER keep their positions, so each moved pair now shares one
        // position.
        INFORM_STAGE_FB_X=INFORM_STAGE_SMS_X;
	INFORM_STAGE_FB_Y=INFORM_STAGE_SMS_Y;
	INFORM_LEVEL_FB_X=INFORM_LEVEL_SMS_X;
	INFORM_LEVEL_FB_Y=INFORM_LEVEL_SMS_Y;
	INFORM_STAGE_EMAIL_X=INFORM_STAGE_TWITTER_X;
	INFORM_STAGE_EMAIL_Y=INFORM_STAGE_TWITTER_Y;
	INFORM_LEVEL_EMAIL_X=INFORM_LEVEL_TWITTER_X;
	INFORM_LEVEL_EMAIL_Y=INFORM_LEVEL_TWITTER_Y;
                TEXT_SIZE=26;
                ENTER_TEXT_SIZE=32;
                HELP_SCROLL_TEXT_SIZE=28;
                ABOUT_SCROLL_TEXT_SIZE=26;
        }
        // The += below starts from the 188 set earlier in this branch, so BOTTOM_HEIGHT becomes
        // 208 and repeated init calls do not compound it.
        if(NOOK){
            BALL_PADD2 = 20;
            BALL_PADD2_Y = 20;
        }else{
        if(!MARKET)BOTTOM_HEIGHT+=20;
        }

           IMG_PATH = "gfx1024/";
		IMG_PATH_COMMON = "gfx1024/";
		IMG_PATH_COMMON480 = "gfx1024/";
        }else
		if(w==480&&h==854){
          	CAMERA_WIDTH=854;
                CAMERA_HEIGHT=480;
                LEVEL_COUNT = 30;

                BALL_SIZE=58;
             CURADD_X = 6; 
             CURADD_Y=0;
                BALL_PADD=0;
                BALL_PADD2=25;
                BALL_PADD2_Y=15;

	BASE_PADD=17;
	BALL_PADD_X=0;
        BALL_PADD_Y=-1;
           TOUCH_DELTA = 128;
           BASE_W=125;
        BASE_H=125;
	SOUND_LX=30;
	SOUND_LY=19;
	SOUND_X=80;
	SOUND_Y=80;
	SOUND_H=78;
	SOUND_W=72;
	NEXT_BALL_X=382;
	NEXT_BALL_Y=22;
	SCORE_X=127;
	SCORE_Y=10;
	MENU_X=120;
	MENU_Y=730;
	INDICATION_SPEED_X=435;
	INDICATION_SPEED_Y=95;
	INDICATION_SCORE_X=435;
	INDICATION_SCORE_Y=140;
    HEART_HEIGHT = 81;
    BOTTOM_HEIGHT = 146;
    BANNER_H = 75;

    COIN_X = 395;
    COIN_Y = 765;

    MENU_FULL_BG_X = -6;
    MENU_FULL_BG_Y = 22;
    MENU_FULL_X = 11;
    MENU_FULL_Y = 41;

    MENU_FULLR_BG_X = 342;
    MENU_FULLR_BG_Y = 0;
    MENU_FULLR_X = 353;
    MENU_FULLR_Y = 46;


	MENU_START_X=157;
	MENU_START_Y=145;
	MENU_CONTINUE_X=146;
	MENU_CONTINUE_Y=230;
	MENU_SELECT_X=101;
	MENU_SELECT_Y=309;
	MENU_SCORE_X=125;
	MENU_SCORE_Y=394;
	MENU_SETTINGS_X=143;
	MENU_SETTINGS_Y=476;
	MENU_TUTORIAL_X=169;
	MENU_TUTORIAL_Y=559;
	MENU_ABOUT_X=160;
	MENU_ABOUT_Y=627;
	MENU_OF_X = 350;
	MENU_OF_Y = 740;

	MENU_ZALDAREN_X=165;
	MENU_ZALDAREN_Y=703;
	ABOUT_WWW_X=88;
	ABOUT_WWW_Y=507;
	ABOUT_EMAIL_X=96;
	ABOUT_EMAIL_Y=640;
	ABOUT_BACK_X=187;
	ABOUT_BACK_Y=710;
	VERSION_FONT_SIZE=24;
	VERSION_X=196;
	VERSION_Y=362;
	
	SETTINGS_SOUND_TEXT_X=184;
	SETTINGS_SOUND_TEXT_Y=187;
	SETTINGS_VIBRO_TEXT_X=152;
	SETTINGS_VIBRO_TEXT_Y=339;
	SETTINGS_SB_TEXT_X=144;
	SETTINGS_SB_TEXT_Y=495;
	SETTINGS_SEPORATOR_X=72;
	SETTINGS_SEPORATOR1_Y=308;
	SETTINGS_SEPORATOR2_Y=464;
	SETTINGS_SOUND_ON_X=160;
	SETTINGS_SOUND_ON_Y=226;
	SETTINGS_SOUND_OFF_X=256;
	SETTINGS_SOUND_OFF_Y=226;
	SETTINGS_VIBRO_ON_X=160;
	SETTINGS_VIBRO_ON_Y=378;
	SETTINGS_VIBRO_OFF_X=256;
	SETTINGS_VIBRO_OFF_Y=378;
	SETTINGS_RESET_SCORES_X=120;
	SETTINGS_RESET_SCORES_Y=542;
	SETTINGS_BACK_X=180;
	SETTINGS_BACK_Y=620;
	SETTINGS_BACK_X_PADD=35;
	SETTINGS_BACK_Y_PADD=8;
	SETTINGS_ZALDAREN_X=190;
	SETTINGS_ZALDAREN_Y=690;
	
	INFORM_STAGE_X=126;
	INFORM_STAGE_Y=256;
	INFORM_LEVEL_X=126;
	INFORM_LEVEL_Y=256;
	INFORM_CONGRATS_X=110;
	INFORM_CONGRATS_Y=170;
	INFORM_CONGRATS_L_Y=266;

	INFORM_LEVEL_SHARE_X=79;
	INFORM_LEVEL_SHARE_Y=401;
	INFORM_STAGE_FB_X=89;
	INFORM_STAGE_FB_Y=537;
	INFORM_LEVEL_FB_X=89;
	INFORM_LEVEL_FB_Y=537;
	INFORM_STAGE_EMAIL_X=344;
	INFORM_STAGE_EMAIL_Y=537;
	INFORM_LEVEL_EMAIL_X=344;
	INFORM_LEVEL_EMAIL_Y=537;
	INFORM_STAGE_SMS_X=260;
	INFORM_STAGE_SMS_Y=537;
	INFORM_LEVEL_SMS_X=260;
	INFORM_LEVEL_SMS_Y=537;
	INFORM_STAGE_TWITTER_X=176;
	INFORM_STAGE_TWITTER_Y=537;
	INFORM_LEVEL_TWITTER_X=176;
	INFORM_LEVEL_TWITTER_Y=537;
	INFORM_STAGE_BACK_X=183;
	INFORM_STAGE_BACK_Y=660;
	INFORM_LEVEL_BACK_X=183;
	INFORM_LEVEL_BACK_Y=660;
	
	GET_TEXT_X=119;
	GET_TEXT_Y=205;
	GET_1_X=103;
	GET_1_Y=307;
	GET_2_X=103;
	GET_2_Y=395;
	
	GET56_TEXT_X=67;
	GET56_TEXT_Y=181;
	GET56_1_X=103;
	GET56_1_Y=480;
	GET56_2_X=103;
	GET56_2_Y=568;

	SCORE_BACK_X=192;
	SCORE_BACK_Y=660;
	SCORE_TEXT_X=85;
	SCORE_SCORE_X=312;
	TEXT_SIZE=21;
	SCORE_TEXT_FIRST_Y=190;
	SCORE_TEXT_SHAG_Y=47;
	NAME_LENGTH_MAX=10;
	ENTER_TEXT_SIZE=20;
	ENTER_NAME_BTN_X=200;	
	ENTER_NAME_BTN_Y=385;		
	ENTER_NAME_FIELD_X=72;	
	ENTER_NAME_FIELD_Y=260;	
	ENTER_NAME_FIELD_H=60;
	ENTER_NAME_FIELD_W=335;
	EXIT_NO_X=287;
	EXIT_NO_Y=376;
	EXIT_YES_X=116;
	EXIT_YES_Y=376;
	EXIT_TEXT_X=100;
	EXIT_TEXT_Y=210;
	
	LEVEL_NUM1_X=251;
	LEVEL_NUM2_X=291;
	LEVEL_NUM_Y=339;
	LEVEL_TIRE_PADD_Y=20;
	
	STAGE_NUM_X=291;
	STAGE_NUM_Y=339;
	REPLAY_NUM_X=220;
	REPLAY_NUM_Y=200;
	REPLAY_TEXT_X=82;
	REPLAY_TEXT_Y=280;
	REPLAY_BACK_X=190;
	REPLAY_BACK_Y=420;
	PRE_NEW_NO_X=297;
	PRE_NEW_NO_Y=500;
	PRE_NEW_YES_X=106;
	PRE_NEW_YES_Y=500;
	PRE_NEW_TEXT_X=76;
	PRE_NEW_TEXT_Y=180;
	RESET_NO_X=297;
	RESET_NO_Y=360;
	RESET_YES_X=106;
	RESET_YES_Y=360;
	RESET_TEXT_X=90;
	RESET_TEXT_Y=180;
	SELECT_PRELEV_BACK_X=190;
	SELECT_PRELEV_BACK_Y=680;
	SELECT_LEV_SEL1_X=84;
	SELECT_LEV_SEL1_Y=180;
	SELECT_LEV_SEL2_X=268;
	SELECT_LEV_SEL2_Y=180;
	SELECT_LEV_SEL3_X=84;
	SELECT_LEV_SEL3_Y=340;
	SELECT_LEV_SEL4_X=268;
	SELECT_LEV_SEL4_Y=340;
	SELECT_LEV_SEL5_X=84;
	SELECT_LEV_SEL5_Y=500;
	SELECT_LEV_SEL6_X=268;
	SELECT_LEV_SEL6_Y=500;

	SELECT_LEV_LEV1_X=66;
	SELECT_LEV_LEV1_Y=280;
	SELECT_LEV_LEV2_X=250;
	SELECT_LEV_LEV2_Y=280;
	SELECT_LEV_LEV3_X=66;
	SELECT_LEV_LEV3_Y=440;
	SELECT_LEV_LEV4_X=250;
	SELECT_LEV_LEV4_Y=440;
	SELECT_LEV_LEV5_X=66;
	SELECT_LEV_LEV5_Y=600;
	SELECT_LEV_LEV6_X=250;
	SELECT_LEV_LEV6_Y=600;
	ABOUT_SCROLL_TEXT_SIZE=16;
	ABOUT_HELP_SCROLL_IMG_TM1=0;
	ABOUT_HELP_SCROLL_IMG_TM2=200;
	ABOUT_HELP_SCROLL_IMG_TM3=1420;
	ABOUT_HELP_SCROLL_IMG_TM4=1540;
	ABOUT_HELP_SCROLL_TEXT_TM1=144;
	ABOUT_HELP_SCROLL_TEXT_TM2=400;
	ABOUT_HELP_SCROLL_TEXT_TM3 = 1490;
	ABOUT_HELP_SCROLL_TEXT_TM4 = 1600;
	
	ABOUT_TEXT_PADD = " ";
	
	HELP_BACK_X=130;
	HELP_BACK_Y=635;
	HELP_SCROLL_TEXT_SIZE=16;
	HELP_SCROLL_WIDTH=380;
	HELP_SCROLL_HEIGHT=468;
	HELP_SCROLL_TOP=190;
	HELP_SCROLL_LEFT=55;
	HELP_SCROLL_TEXT_HEIGHT=1150;
	HELP_SCROLL_IMG_HEIGHT=200;
	HELP_SCROLL_IMG_TM1=135;
	HELP_SCROLL_IMG_TM2=700;
	HELP_SCROLL_IMG_TM3=1470;
	HELP_SCROLL_IMG_TM5=2240;
	HELP_SCROLL_IMG_TM4=3010;
	HELP_SCROLL_IMG_TM6=3430;
	HELP_SCROLL_TEXT_TM2=300;
	HELP_SCROLL_TEXT_TM3=900;
	HELP_SCROLL_TEXT_TM4=1650;
	HELP_SCROLL_TEXT_TM5=2340;
	HELP_SCROLL_TEXT_TM6=3240;
	
	SELECT_PODLEV_ICO_X=170;
	SELECT_PODLEV_ICO_Y=5;
	SELECT_LEV_BACK_X=190;
	SELECT_LEV_BACK_Y=680;
	SELECT_PODLEV_SEL1_X=70;
	SELECT_PODLEV_SEL1_Y=180;
	SELECT_PODLEV_SEL2_X=70;
	SELECT_PODLEV_SEL2_Y=280;
	SELECT_PODLEV_SEL3_X=70;
	SELECT_PODLEV_SEL3_Y=380;
	SELECT_PODLEV_SEL4_X=70;
	SELECT_PODLEV_SEL4_Y=480;
	SELECT_PODLEV_SEL5_X=70;
	SELECT_PODLEV_SEL5_Y=580;
	SELECT_PODLEV_LEV1_X=190;
	SELECT_PODLEV_LEV1_Y=200;
	SELECT_PODLEV_LEV2_X=190;
	SELECT_PODLEV_LEV2_Y=300;
	SELECT_PODLEV_LEV3_X=190;
	SELECT_PODLEV_LEV3_Y=400;
	SELECT_PODLEV_LEV4_X=190;
	SELECT_PODLEV_LEV4_Y=500;
	SELECT_PODLEV_LEV5_X=190;
	SELECT_PODLEV_LEV5_Y=600;
        // Only reached through the fallback from a 540-wide screen. Each += starts from a value
        // set above in this branch, for example NEXT_BALL_X 382+46=428, COIN_Y 765+60=825 and
        // INDICATION x 435+60=495.
        if(OLD==540){
            SOUND_LX +=12;
            SOUND_LY +=10;
            NEXT_BALL_X +=46;
            COIN_Y +=60;
            INDICATION_SCORE_X += 60;
            INDICATION_SPEED_X += 60;
        }
	// Own images from the 854 folder, common ones from 1024, and the 480-common set from 800.
	IMG_PATH = "gfx854/";
		IMG_PATH_COMMON = "gfx1024/";
		IMG_PATH_COMMON480 = "gfx800/";
                }
else if(w>=600&&h>=600){init(600,1024);}
else if(w>=480&&h>=480){OLD=w;init(480,854);}
}
	}
}
