/*
 * Drives a weather live wallpaper: a() reads the display size and stored preferences, b() loads
 * the seasonal background, sky curves, tint presets and 22 particle groups, and e() builds the
 * scene and attaches the text label sprites. refreshWeather() takes current conditions or a daily
 * forecast from animator, writes the label texts and maps the condition through setWeatherType(),
 * which picks the weather layer and then calls updateSunPosition() and updateWeather().
 * updateWeather() turns background flags into shown or hidden particle groups and places the sun
 * and moon sprites. Taps arrive in b(int, int) and cycle forecasts, switch cities or toggle demo
 * mode, while onSharedPreferenceChanged reapplies single settings. The layers array, currentSlot,
 * settings and background are shared by all of these, and showLayer does nothing until e() has
 * created the scene.
 */
package com.ixnedex.trueweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.microedition.khronos.opengles.GL10;

import com.ixnedex.trueweather.model.CurrentConditions;
import com.ixnedex.trueweather.model.DailyForecastItem;
import com.ixnedex.trueweather.moon.MoonDate;
import com.ixnedex.trueweather.moon.MoonPhase;
import com.ixnedex.trueweather.query.CityQueryCallback;

import org.anddev.andengine.d.b.b.h;
import org.anddev.andengine.d.b.b.k;
import org.anddev.andengine.d.b.b.q;
import org.anddev.andengine.d.b.c.d;
import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.d.f.a;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.opengl.c.d.c;

/**
 * Lifecycle order the code depends on: a() must run before b(), because b() uses prefs and the
 * settings read there, and b() must run before e(), because e() reads background.weatherLayer and
 * background.sprite.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService
    implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static boolean active = false;
	/**
	 * When true, a() builds imageLoader and imageCache; when false both stay null.
	 */
	public static boolean hourlyEnabled = true;
	/**
	 * Set by the double-tap demo toggle (doubletap_mode 3) and cleared by the other tap actions;
	 * while true, refreshDisplay hides the condition labels and shows the DEMO text, and
	 * updateSunPosition leaves background.demoHour unchanged.
	 */
	public static boolean demoMode = false;
  static public boolean animationsEnabled = true;
	// placeholder salt for the license obfuscator
	private static final byte[] keySalt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static boolean DEBUG_MODE = false;

    /**
     * Upper bound for a label slot's height in rebuildSlots; a larger scaled height is set to 810
     * and the width is scaled down with it.
     */
    static final float MAX_SIZE = 810.0f;
    /**
     * Divisor for the text factor computed in rebuildSlots.
     */
    static final float SIZE_800 = 800.0f;

	/* config */
	
	public ScrollCallback config;
	/**
	 * Holds the preference values parsed in a() and onSharedPreferenceChanged; the field names
	 * differ from the keys: cloudDensity is text_pos, updateInterval is provider, textScale is
	 * sun_direction, rainDensity and snowDensity are doubletap_mode and tripletap_mode, brightness
	 * is scene_scale, contrast is moon_scale, speedFactor is text_scale, colorScheme is
	 * text_color, detailLevel is scene_darkness and fullscreen is low_graphics.
	 */
	WeatherSettings settings;
	/**
	 * Set true by refreshDisplay when nothing could be laid out and false again when data is
	 * shown; layoutLabels then places rainSprite, which carries the status message, even with
	 * show_wind off.
	 */
	public boolean forceVisible;
	/**
	 * Opened in a(), registered for changes in b() and unregistered in i();
	 * onSharedPreferenceChanged reads every value except time_change through this field rather
	 * than its parameter.
	 */
	SharedPreferences prefs;
	/**
	 * Remembers the last season ordinal seen by updateSunPosition so shadowLevel is only
	 * reassigned when the season changes; because it starts at 0, a first season with ordinal 0
	 * does not trigger that assignment.
	 */
	int frameCounter = 0;
	
	/* env */
	
	boolean isEnabled;
	
	/* engine */
	 
    PageChangeListener background; 
	/**
	 * Points at the particleGroups array of the pool last passed to applyLayout; buildLayers fills
	 * slots 0 to 21 and updateWeather shows or hides them by fixed index.
	 */
	ParticleGroup[] layers;
    /**
     * Two pools are created in b(), but every applyLayout call in this class passes index 0.
     */
    private ParticlePool[] backgroundLayers;

	/* sprites */
	
    SkyLayerSet[] cloudSprites; 
    /**
     * The label slot whose six text sprites refreshDisplay writes and layoutLabels positions;
     * rebuildSlots chooses it from textureHolders by slot size, and many methods return early
     * while it or its sunSprite is null.
     */
    TextureHolder currentSlot; 

    /* actions */
    
  SkyTintController skyShade;
	/** 1-based index of the daily forecast item shown */
	int cycleIndex;
	/**
	 * True while toggleRefresh steps through forecast times with provider 1; it makes the update
	 * line show weekday and date, and a width change, resume, units change or city switch clears
	 * it.
	 */
	boolean isAnimating;
 
    /* services */
    
    private int retryCount = 0; 
    /**
     * Created in a(); supplies getWeatherData(), dataTime, lastFetchTime and selectedIndex. Tap
     * actions and preference changes set both dirty and busy on it after changing the query, city
     * or language.
     */
    ForecastLoader animator;
    /**
     * Supplies hasLocation(), latitude and cityName; a negative latitude mirrors the moon slot and
     * switches updateSeason to the southern date ranges.
     */
    LocationTracker location;
    SkyBuilder iconSet;
    /**
     * Time of the tap before lastTapTime; b(int, int) compares it with the current tap to tell a
     * triple tap from a double tap.
     */
    private long previousTapTime;
    /**
     * elapsedRealtime of the tap that started the current sequence; it is only updated when a tap
     * falls outside the 100 to 600 ms window, not when a double or triple tap fires.
     */
    private long lastTapTime;
    TouchPanHandler screenSize; 

    /* view */ 
    float defaultOffset;
	/**
	 * Sunrise, sunset, dusk and dawn as minutes of the day, with -1 for an unknown value;
	 * updateSunPosition maps the clock onto the 0 to 24 scene hour from them.
	 */
	SunTimes dayPanel;
    /**
     * Created in e() around a SceneUpdater for this service and passed to scene.a().
     */
    org.anddev.andengine.c.b.c.b effectOverlay;
	/**
	 * Handed to the CityQueryCallback built in a().
	 */
	private com.a.a.a.a.a.c.i weatherListener;

  // Mutations must be followed by scene.k().
  b scene;
	private org.anddev.andengine.c.c.b bufferManager;
	long lastUpdateTime;
  long lastRefreshTime;
    /**
     * Last value given to setWeatherType; updateWeather picks its branch from it, and
     * fitBackground passes it back to setWeatherType after a refit.
     */
    WeatherCondition condition;
	/**
	 * Built in a() with the display size and resized in a(int, int) when the width changes.
	 */
	private org.anddev.andengine.c.a.a_2 cameraScene;
	/**
	 * Started in h() only while null and set back to null in i(), so the next h() starts a new
	 * one; lightningThread and backgroundLayer follow the same rule.
	 */
	volatile WeatherUpdater renderer;
	private com.a.a.b.a.m imageLoader;
	private com.a.a.b.a.i imageCache;
	volatile WeatherClockThread backgroundLayer;
	volatile RainThread lightningThread;
  public final float screenScale = 1783f;
  public final float screenHeight = 1024f;
  int frameCount;
  private float storedLastTouchX = -1, storedLastTouchY = -1;
	private int initialRotation;
	private int currentRotation;
  private long mobileBubblePhase;
  private long touchEvent;
  private int mobileBubbleCtr;
  private long mobileBubbleState;
  private boolean mobileBubbleOn;
  private boolean mobileOnTop;
  float pixelScale;
  private float popY;
	/**
	 * Starts as the scene_scale fraction; fitBackground and loadBackground may raise it so the
	 * background still spans the screen width, and applySceneScale and many emitter sizes in
	 * buildLayers multiply by it.
	 */
	float sceneScale;
	/**
	 * Read from the time_change preference on every preference change, defaulting to 30.
	 */
	long frameDuration;
	/**
	 * Set in a() when no units preference has been stored yet; clearUnitsMissing resets it.
	 */
	boolean unitsMissing;
  int[] mobileMainTrail;
	int[] altSpriteIds;
	/**
	 * True from a() until refreshDisplay first takes the no-data path with a known location; while
	 * true, that path reports Loading... rather than No data.
	 */
	private boolean initialized;
	/**
	 * setWeatherType reads entries 0, 1 and 2 as background.weatherLayer: 0 for clear, fair and
	 * fog conditions, 1 for cloud, rain and snow, 2 for storms.
	 */
	e[] spriteArray;
  /**
   * Set by setWeatherType, true only for CHANCE_STORM, TSTORM_CHANCE, CHANCE_RAIN and CHANCE_SNOW.
   */
  boolean chanceOfPrecip;
  /**
   * Always Celsius, whatever the display units: the current temperature or the forecast high;
   * updateWeather turns on winterFrost when it is above 2.
   */
  int currentTemperature;
    /**
     * When true with provider 0, refreshDisplay keeps the previous update-line text instead of
     * rewriting it.
     */
    boolean dataPending;
  private boolean caching;
  private int mobileConfigInt;
    /**
     * Up to six label slots cached by size; rebuildSlots reuses the first entry whose width and
     * height match and builds a new slot in the first empty entry.
     */
    TextureHolder[] textureHolders;
	/**
	 * Localized strings and the language index; before indexing the prefix arrays the code resets
	 * language to 0 whenever it lies outside the languages array.
	 */
	LocaleSource cityWeather;
  final Handler handler;
    boolean record;
	int[] layerIndexes;
	boolean refreshRequested;
	int[] spriteIds;
	float accelY;

  /**
   * Sets the defaults later callbacks rely on, such as sceneScale 1, defaultOffset 0.5 and
   * initialized true, and creates the helpers that take this service.
   */
  public TrueWeatherActivity() {
    super();

    frameCount = 0;
    initialRotation = 0;
    currentRotation = 0;
    mobileBubblePhase = 0;
    touchEvent = 0;
    mobileBubbleCtr = 0;
    mobileBubbleState = 0;
    mobileBubbleOn = false;
    mobileOnTop = false;
    pixelScale = 0;
    popY = -100f;
    sceneScale = 1f;
    frameDuration = 1;
    unitsMissing = false;
    mobileMainTrail = new int[50];
    altSpriteIds = new int[50];
    initialized = true;
    spriteArray = new e[10];
    iconSet = new SkyBuilder(this);
    skyShade = new SkyTintController(this);
    forceVisible = false;
    // config must exist before screenSize, which receives it two lines below.
    config = new ScrollCallback();
    backgroundLayers = new ParticlePool[2];
    screenSize = new TouchPanHandler(I, config);
    chanceOfPrecip = false;
    isAnimating = false;
    currentTemperature = 0;
    defaultOffset = 0.5f;
    dataPending = false;
    isEnabled = true;
    caching = false;
    mobileConfigInt = 0;
    dayPanel = new SunTimes(this);
    textureHolders = new TextureHolder[6];
    settings = new WeatherSettings(this);
    cityWeather = new LocaleSource();
    weatherListener = new WeatherFetchCallback(this);
    handler = new RefreshHandler(this);
  }

  /**
   * Maps t linearly from [0.13, 0.20] onto [lo, hi]; the result never drops below the
   * smaller of the two bounds.
   */
  public static float lerpClamped(float lo, float hi, float t) {
    // The slope is (hi − lo) / 0.07. With lo 0 and hi 1: t 0.165 gives 0.5, t 0.10 gives about
    // −0.43 and is raised to 0, and t 0.27 gives 2.0 because the upper end is not limited when lo
    // < hi; with lo > hi the falling result is held at hi instead, e.g. lo 1, hi 0, t 0.27 gives
    // −1 and returns 0.
    float v = (hi - lo) / 0.07000001f * (t - 0.13f) + lo;
    if (lo < hi) {
      if (v < lo) return lo;
    } else {
      if (v < hi) return hi;
    }
    return v;
  }

  /**
   * Interpolates the three curve values of the given layer set at position f and applies
   * them to background.weatherLayer.
   */
  private void sampleCurve(float f, SkyLayerSet[] layerSets, int idx) {
    // A null array or an index outside it makes the call a no-op, leaving the weather layer as it
    // was.
    if (layerSets == null || idx < 0 || idx >= layerSets.length) return;
    SkyLayerSet ls = layerSets[idx];
    // Find bracket: layers[j].x >= f >= layers[j+1].x
    int j = 0;
    // The control points must be ordered by falling x, as the sets built in b() are. Example with
    // set 0 (x 1.0, 0.5, 0.4, 0.3, 0.2, 0.0): f 0.45 stops at j 1, since 0.5 ≥ 0.45 ≥ 0.4.
    for (j = 0; j < ls.layers.length - 1; j++) {
      if (ls.layers[j].x >= f && ls.layers[j + 1].x <= f) break;
    }

    float angle, r, g;
    // The loop also ends on the last index when f lies above the first x, so both ends of the
    // range take the last control point's values rather than the nearest one.
    if (j == ls.layers.length - 1) {
      // No bracket found: use the last control point
      angle = ls.layers[j].y;
      r = ls.layers[j].width;
      g = ls.layers[j].height;
    } else {
      // Interpolates from the lower point (j + 1) toward the upper point (j). Continuing the
      // example: y runs from 0.469 to 0.65 over dx 0.1, so f 0.45 gives 0.469 + 1.81 × 0.05 ≈
      // 0.56; width and height follow the same rule. Neighbouring x values must differ, since dx
      // is a divisor.
      float x2 = ls.layers[j].x, x1 = ls.layers[j + 1].x;
      float a2 = ls.layers[j].y, a1 = ls.layers[j + 1].y;
      float r2 = ls.layers[j].width, r1 = ls.layers[j + 1].width;
      float g2 = ls.layers[j].height, g1 = ls.layers[j + 1].height;
      float dx = x2 - x1;
      angle = a1 + (a2 - a1) / dx * (f - x1);
      r = r1 + (r2 - r1) / dx * (f - x1);
      g = g1 + (g2 - g1) / dx * (f - x1);
    }

    // background.weatherLayer must already have been set by setWeatherType when this runs.
    background.weatherLayer.a(angle, r, g);
  }

  private void hideLayer(int i) {
    int z;
    // i must be a valid index into layers; only a null entry or null sprites are skipped.
    if (layers[i] != null && layers[i].sprites != null) {
      // Every sprite of the group gets b(false), so the two emitters of group 3, the four of group
      // 18 and the three of group 19 go together; groups without a sprites array, such as 4, 11
      // and 14, are left alone.
      for (z = 0; z < layers[i].sprites.length; z++) {
        layers[i].sprites[z].b(false);
      }
    }
  }

  /**
   * Adds the entity to the scene and calls scene.k() right after it; a null scene or entity does
   * nothing, and any exception from either call is swallowed.
   */
  static void attachEntity(TrueWeatherActivity activity, a entity) {
    try {
      if (activity.scene != null && entity != null) {
        activity.scene.b(entity);
        activity.scene.k();
      }
    } catch (Exception ex) {
    }
  }

  /**
   * A slot whose sunSprite is still null counts as not built and is skipped; once sunSprite
   * exists, the other five sprites are assumed to exist too, since rebuildSlots creates all six in
   * one pass.
   */
  private static void hideSlot(TextureHolder ctl) {
    if (ctl == null) return;
    if (ctl.sunSprite == null) return;
    ctl.cloudSprite.a(false);
    ctl.sunSprite.a(false);
    ctl.rainSprite.a(false);
    ctl.mistSprite.a(false);
    ctl.boltSprite.a(false);
    ctl.snowSprite.a(false);
  }

  /**
   * The pool receives the screen size truncated to ints, e.g. 1080.0 by 1920.0 becomes head 1080
   * and tail 1920.
   */
  private void applyLayout(ParticlePool m) {
    m.head = (int) screenSize.width;
    m.tail = (int) screenSize.height;
    // layers is switched to this pool's groups before buildLayers() runs.
    layers = m.particleGroups;
    buildLayers();
  }

  /** Shows a single message in sunSprite and hides the other text fields. */
  private synchronized void showMessage(String s) {
    // Used for short status texts such as Loading... and Updating... from the tap handler;
    // computeCloudCover afterwards recomputes the label extent from the newly visible sprite.
    if (currentSlot == null || currentSlot.sunSprite == null) return;
    currentSlot.sunSprite.a(s); // set text
    currentSlot.sunSprite.a(true);
    currentSlot.cloudSprite.a(false);
    currentSlot.rainSprite.a(false);
    currentSlot.mistSprite.a(false);
    currentSlot.boltSprite.a(false);
    currentSlot.snowSprite.a(false);
    computeCloudCover();
  }

  /** Shows both sunSprite (line 1) and snowSprite (line 2) with separate text messages. */
  private synchronized void showTitledMessage(String line1, String line2) {
    // Used for the DEMO banner, whose second line is empty or an error notice depending on
    // isEnabled; unlike showMessage, this leaves cloudSprite hidden while snowSprite is visible.
    if (currentSlot == null || currentSlot.sunSprite == null) return;
    currentSlot.sunSprite.a(line1); // line 1
    currentSlot.sunSprite.a(true);
    currentSlot.snowSprite.a(line2); // line 2
    currentSlot.snowSprite.a(true);
    currentSlot.cloudSprite.a(false);
    currentSlot.rainSprite.a(false);
    currentSlot.mistSprite.a(false);
    currentSlot.boltSprite.a(false);
    computeCloudCover();
  }

  static float abs(float x) {
    return x < 0 ? -x : x;
  }

  /**
   * Adds each member of the group to the scene at most once, recording that in slotLinks or
   * visible, and calls scene.k() after each add; returns at once while the scene does not exist
   * yet.
   */
  private synchronized void showLayer(ParticleGroup g) {
    int k, z = 0;

    if (g == null) return;
    if (scene == null) return;

    if (g.sprites != null) {
      if (g.sprites[0].o()) return; // already onscreen
      for (k = 0; k < g.sprites.length; k++) {
        // A group without slotTimes enables every sprite; group 10, the only group given
        // slotTimes, enables its sprite only while slotTimes[0] is 0, which buildLayers sets and
        // updateWeather replaces with a strike time.
        if (g.slotTimes == null) {
          g.sprites[k].b(true);
        } else if (g.slotTimes[k] == 0) {
          g.sprites[k].b(true);
        }
        // slotLinks must have at least as many entries as sprites; an entry of 0 means that sprite
        // has not been added to the scene yet.
        if (g.slotLinks[k] == 0) {
          scene.b(g.sprites[k]);
          scene.k();
          g.slotLinks[k] = 1;
        }
      }
    }

    // particleEntities and particleTextures share the same visible array, which works because
    // group 20 has only entities and group 6 only textures.
    if (g.particleEntities != null) {
      for (k = 0; k < g.particleEntities.length; k++) {
        if (!g.visible[k]) {
          scene.b(g.particleEntities[k]);
          scene.k();
          g.visible[k] = true;
        }
      }
    }

    if (g.particleTextures != null) {
      for (; z < g.particleTextures.length; z++) {
        if (!g.visible[z]) {
          scene.b(g.particleTextures[z]);
          scene.k();
          g.visible[z] = true;
        }
      }
    }
  }

  /**
   * Returns a phase index from 0 to 7 for the given date (or now when null), mirrored for
   * the southern hemisphere; 4 when the title panel hides the stars or on error.
   */
  private int getTimeSlot(Date date) {

    int t = 0;

    // showStars comes from the moon_phase preference; turning it off pins the slot to 4.
    if (settings != null && !settings.showStars) {
      t = 4;
      return t;
    }

    try {
      MoonPhase ds = null;
      if (date != null) {
        // Date.getYear() counts from 1900 and getMonth() from 0; the month is passed to MoonDate
        // as it is.
        MoonDate dt = new MoonDate(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours());
        ds = new MoonPhase(dt);
      } else {
        ds = new MoonPhase();
      }

      // Rounds the illuminated percentage to quarters, then mirrors it for a waning moon: 60
      // percent gives 2, or 6 when waning; a waning moon below 12.5 percent gives 8, which the
      // next line wraps to 0.
      t = (int) (ds.getPercent() / 25.0f + 0.5f);
      if (ds.isWaning()) {
        t = 8 - t;
      }
      if (t > 7) t = 0;
      // Southern latitudes mirror the slot once more, so 2 becomes 6; slot 0 would become 8 and is
      // returned as 0 instead.
      if (location.hasLocation() && location.latitude < 0.0) { // Southern hemisphere
        t = 8 - t;
        if (t == 8) return 0;
      }
    } catch (Exception ex) {
      // Any exception from the moon classes, or a null location, falls back to slot 4.
      t = 4;
    }

    return t;
  }

  /**
   * Resets the flag that a() sets when no units preference was stored.
   */
  static void clearUnitsMissing(TrueWeatherActivity activity) {
    activity.unitsMissing = false;
  }


	// Creates the particle layers of the scene on first use and resets them on later calls.
	private void buildLayers() {
		// Clouds
		float centerX = (int) (screenSize.width / 2.0F + 34.0F);
		// Every emitter width below is the screen width times screenSize.scale, truncated to an
		// int; that scale must already be set by loadBackground or fitBackground, or it still
		// holds the 3.0 set in a().
		float cloudWidth = (int) (screenSize.width * screenSize.scale);
		// Each section creates its group on the first call or, on later calls, moves the existing
		// emitter through p() and calls r(), q() and h() on it; the calls after each if/else run
		// on both paths. Group 0 loads cloud.png, and groups 7 and 15 reuse its particleShapes[0],
		// so group 0 must be built first.
		if (layers[0] == null) {
			layers[0] = new ParticleGroup(this);
			layers[0].count = 0;
			layers[0].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[0].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[0].particleShapes = new c[1];
			layers[0].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
			layers[0].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[0].textures[0], this, "cloud.png", 1, 1);
			I.f().a(layers[0].textures[0]);
			// fullscreen (the low_graphics preference) divides the width by larger numbers. With a
			// cloudWidth of 1080 the three numbers are about 1.86, 2.16 and 36 normally, and 0.72,
			// 0.77 and 21 with low graphics.
			if (!settings.fullscreen) {
				layers[0].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX,
						-screenSize.height / 11.0F - 128.0F, cloudWidth, 1.0F), cloudWidth / 580.0F, cloudWidth / 500.0F,
						(int) (cloudWidth / 600.0F * 20.0F), layers[0].particleShapes[0], 2);
			} else {
				layers[0].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX,
						-screenSize.height / 11.0F - 128.0F, cloudWidth, 1.0F), cloudWidth / 1500.0F, cloudWidth / 1400.0F,
						(int) (cloudWidth / 1000.0F * 20.0F), layers[0].particleShapes[0], 2);
			}
			layers[0].sprites[0].b(1);
		} else {
			// The emitter from p() is cast back to the class created above, so the first call and
			// later calls must use the same emitter class.
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[0].sprites[0].p();
			emitter.a(centerX, -screenSize.height / 11.0F - 128.0F);
			emitter.d(cloudWidth);
			emitter.e(1.0F);
			layers[0].sprites[0].r();
			layers[0].sprites[0].q();
			layers[0].sprites[0].h();
		}
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[0].sprites[0].s()));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.q(-10.0F, -30.0F, screenSize.height / 17.0F, screenSize.height / 17.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, -screenSize.height / 400.0F, -screenSize.height / 400.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		// Factor relative to an 800-pixel screen height: 1600 gives 2.0.
		float cloudScale = screenSize.height / 800.0F;
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.e(10.0F));
		layers[0].sprites[0].a(new d());
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.h(1.6F * cloudScale, cloudScale * 0.5F, 0.0F, 10.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.5F, 0.0F, 2.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.5F, 0.0F, 2.0F, 10.0F));
		layers[0].sprites[0].b(false);
		layers[0].sprites[0].a(3);

		// Sun flare
		float sunY = (int) (screenSize.height / 2.0F);
		float sunWidth = (int) (screenSize.width * screenSize.scale);
		// Raised to at least 0.6, so a 360-pixel height, which would give about 0.51, uses 0.6.
		float sunScale = screenSize.height / 700.0F;
		if (sunScale < 0.6F) {
			sunScale = 0.6F;
		}
		// Group 1 loads Flare7.png; group 3's first emitter reuses its particleBodies[0], so group
		// 1 must be built before group 3.
		if (layers[1] == null) {
			layers[1] = new ParticleGroup(this);
			layers[1].count = 1;
			layers[1].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[1].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[1].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[1].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[1].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[1].textures[0], this, "Flare7.png");
			I.f().a(layers[1].textures[0]);
			// The count argument is (int)(sunWidth / 30) × 5 + 100: a sunWidth of 1080 gives 36 ×
			// 5 + 100 = 280.
			layers[1].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX - 64.0F, sunY,
					sunWidth, screenSize.height), sunWidth / 40.0F, sunWidth / 39.0F, (int) (sunWidth / 30.0F) * 5 + 100,
					layers[1].particleBodies[0]);
			layers[1].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[1].sprites[0].p();
			emitter.a(centerX - 64.0F, sunY);
			emitter.d(sunWidth);
			emitter.e(screenSize.height);
			layers[1].sprites[0].r();
			layers[1].sprites[0].q();
			layers[1].sprites[0].h();
		}
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.q(2.0F, 6.0F, -3.0F, -4.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.9F, 0.9F, 1.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.n(0.1F, 0.4F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.b(0.1F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.c.e(5.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.02F * sunScale, 0.2F * sunScale, 0.0F, 3.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.2F * sunScale, 0.0F, 3.0F, 5.0F));
		layers[1].sprites[0].b(false);
		layers[1].sprites[0].a(0);

		// Sun glow
		float glowWidth = (int) (screenSize.width * screenSize.scale);
		// Unlike the factors above, this one also shrinks with sceneScale: height 900 and
		// sceneScale 0.75 give 0.75, and anything below 0.4 is raised to 0.4.
		float glowScale = screenSize.height / 900.0F * sceneScale;
		if (glowScale < 0.4F) {
			glowScale = 0.4F;
		}
		// Group 2 loads Glow2.png, which group 5 reuses.
		if (layers[2] == null) {
			layers[2] = new ParticleGroup(this);
			layers[2].count = 2;
			layers[2].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[2].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[2].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[2].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[2].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[2].textures[0], this, "Glow2.png");
			I.f().a(layers[2].textures[0]);
			// applySceneScale pulls the 0.85 fraction toward 1 as sceneScale shrinks: with
			// sceneScale 0.75 the emitter sits at 0.8875 of the screen height.
			layers[2].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX,
					screenSize.height * applySceneScale(0.85F), 1.2F * glowWidth, screenSize.height * 0.3F * sceneScale),
					glowWidth / 80.0F, glowWidth / 79.0F, (int) (glowWidth / 79.0F) * 8 + 100, layers[2].particleBodies[0]);
			layers[2].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[2].sprites[0].p();
			emitter.a(centerX, screenSize.height * applySceneScale(0.85F));
			emitter.d(1.2F * glowWidth);
			emitter.e(screenSize.height * 0.3F * sceneScale);
			layers[2].sprites[0].r();
			layers[2].sprites[0].q();
			layers[2].sprites[0].h();
		}
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.q(-30.0F, 30.0F, -5.0F, 2.0F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.f(1.0F, 0.8F, 0.5F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.n(0.1F, 0.7F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.b(0.5F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.c.e(8.0F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.02F * glowScale, 0.1F * glowScale, 0.0F, 4.8F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.1F * glowScale, 0.0F, 4.8F, 8.0F));
		layers[2].sprites[0].b(false);
		layers[2].sprites[0].a(20);

		// Sun rays
		float raysY = (int) (screenSize.height / 2.0F);
		float raysWidth = (int) (screenSize.width * screenSize.scale);
		// Raised to at least 1, so only screens taller than 300 pixels scale it up: 900 gives 3.
		float flareScale = screenSize.height / 300.0F;
		if (flareScale < 1.0F) {
			flareScale = 1.0F;
		}
		if (layers[3] == null) {
			layers[3] = new ParticleGroup(this);
			layers[3].count = 3;
			// Group 3 gets a second, sun_rays.png emitter only without low graphics;
			// settings.fullscreen is assigned only in a(), so the array size chosen here matches
			// later rebuilds, and updateWeather checks sprites.length == 2 before touching the
			// second one.
			if (!settings.fullscreen) {
				layers[3].sprites = new org.anddev.andengine.d.b.b_2[2];
			} else {
				layers[3].sprites = new org.anddev.andengine.d.b.b_2[1];
			}
			layers[3].textures = new org.anddev.andengine.opengl.c.a.a.a_2[2];
			layers[3].particleBodies = new org.anddev.andengine.opengl.c.d.b[2];
			// This emitter is built from a position only and is not moved on rebuilds here;
			// updateWeather moves it through p() while background.birds is set.
			layers[3].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.d(centerX, raysY / 3.0F),
					4.0F, 4.0F, (int) (raysWidth / 79.0F) * 8 + 100, layers[1].particleBodies[0]);
			layers[3].sprites[0].b(1);
			if (!settings.fullscreen) {
				layers[3].textures[1] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.f);
				layers[3].particleBodies[1] = org.anddev.andengine.opengl.c.a.a.b.a(layers[3].textures[1], this, "sun_rays.png");
				I.f().a(layers[3].textures[1]);
				layers[3].sprites[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.d(centerX, 60.0F + raysY),
						2.0F, 2.0F, 200, layers[3].particleBodies[1]);
				layers[3].sprites[1].b(1);
			}
		} else {
			layers[3].sprites[0].r();
			layers[3].sprites[0].q();
			layers[3].sprites[0].h();
			if (!settings.fullscreen) {
				layers[3].sprites[1].r();
				layers[3].sprites[1].q();
				layers[3].sprites[1].h();
			}
		}
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.5F, 0.5F, 0.1F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.c.e(2.0F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.16F * flareScale, flareScale, 0.0F, 2.0F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 0.0F, 2.0F));
		layers[3].sprites[0].b(false);
		layers[3].sprites[0].a(10);
		if (!settings.fullscreen) {
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.b.j());
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.b.f(1.0F, 0.7F, 0.3F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.e(4.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.3F, 0.0F, 2.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.a(0.3F, 0.0F, 2.0F, 4.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.h(raysWidth / 100.0F, raysWidth / 20.0F, 0.0F, 4.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.g(12.0F, 4.0F));
			layers[3].sprites[1].b(false);
			layers[3].sprites[1].a(14);
		}

		// Group 4 has no sprites or textures; updateWeather shows it only for background.glow,
		// which no branch there sets, so its hideLayer(4) call has nothing to act on.
		if (layers[4] == null) {
			layers[4] = new ParticleGroup(this);
			layers[4].count = 4;
		}

		// Halo
		float haloWidth = (int) (screenSize.width * screenSize.scale);
		// Raised to at least 0.6: a 300-pixel height would give 0.5.
		float haloScale = screenSize.height / 600.0F;
		if (haloScale < 0.6F) {
			haloScale = 0.6F;
		}
		if (layers[5] == null) {
			layers[5] = new ParticleGroup(this);
			layers[5].count = 5;
			layers[5].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[5].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[5].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			// Group 5 borrows group 2's Glow2.png body, so group 2 must be built first.
			layers[5].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX, -200.0F,
					haloWidth, 10.0F), 0.25F, 0.7F, (int) (haloWidth / 79.0F) * 8 + 10, layers[2].particleBodies[0]);
			layers[5].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[5].sprites[0].p();
			emitter.a(centerX, -200.0F);
			emitter.d(haloWidth);
			emitter.e(10.0F);
			layers[5].sprites[0].r();
			layers[5].sprites[0].q();
			layers[5].sprites[0].h();
		}
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.q(screenSize.height / 3.0F, screenSize.height / 1.5F,
				screenSize.height / 2.0F, screenSize.height / 1.5F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.f(1.0F, 1.0F, 1.0F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.n(0.5F, 1.0F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.b(0.6F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.e(1.7F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.5F, 1.0F, 0.0F, 1.7F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.01F * haloScale, 0.1F * haloScale, 0.0F, 1.53F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.1F * haloScale, 0.0F, 1.53F, 1.615F));
		layers[5].sprites[0].b(false);
		layers[5].sprites[0].a(2);

		// Moon
		if (layers[6] == null) {
			// Group 6 is one image cut into 4 × 2 = 8 tiles, matching the eight values 0 to 7 from
			// getTimeSlot; background.moonPhase, set in b() and by applyTimeOfDay, is passed to
			// b() on it. updateWeather also places this group for the sunBright and sunHazy cases.
			layers[6] = new ParticleGroup(this);
			layers[6].count = 6;
			layers[6].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[6].particleShapes = new c[1];
			layers[6].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.b);
			layers[6].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[6].textures[0], this, "MoonPhase.png", 4, 2);
			I.f().a(layers[6].textures[0]);
			layers[6].particleTextures = new org.anddev.andengine.d.f.e[1];
			layers[6].particleTextures[0] = new org.anddev.andengine.d.f.e(screenSize.width / 2.0F, -500.0F,
					layers[6].particleShapes[0]);
			// Passes screen height / 1200 × contrast (moon_scale) to c(): height 1600 with
			// contrast 0.75 gives 1.0.
			layers[6].particleTextures[0].c(screenSize.height / 1200.0F * settings.contrast);
			layers[6].particleTextures[0].b(background.moonPhase);
			layers[6].visible = new boolean[1];
			layers[6].visible[0] = false;
		} else {
			layers[6].particleTextures[0].c(screenSize.height / 1200.0F * settings.contrast);
			layers[6].particleTextures[0].b(background.moonPhase);
		}
		layers[6].particleTextures[0].a(1);

		// Dark clouds
		float darkCloudX = (int) (screenSize.width / 2.0F - 128.0F);
		// Group 7 reuses cloud.png from group 0 and is started with b(771), as are groups 12 and
		// 19, where the other groups here use b(1).
		float darkCloudWidth = (int) (screenSize.width * screenSize.scale);
		if (layers[7] == null) {
			layers[7] = new ParticleGroup(this);
			layers[7].count = 7;
			layers[7].sprites = new org.anddev.andengine.d.b.b_2[1];
			if (!settings.fullscreen) {
				layers[7].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(darkCloudX,
						-screenSize.height / 4.6F - 128.0F, darkCloudWidth - 60.0F, 1.0F), 0.3F, 0.7F, 20,
						layers[0].particleShapes[0], 2);
			} else {
				layers[7].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(darkCloudX,
						-screenSize.height / 4.6F - 128.0F, darkCloudWidth - 60.0F, 1.0F), 0.1F, 0.3F, 20,
						layers[0].particleShapes[0], 2);
			}
			layers[7].sprites[0].b(771);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[7].sprites[0].p();
			emitter.a(darkCloudX, -screenSize.height / 4.6F - 128.0F);
			emitter.d(darkCloudWidth - 60.0F);
			emitter.e(1.0F);
			layers[7].sprites[0].r();
			layers[7].sprites[0].q();
			layers[7].sprites[0].h();
		}
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[7].sprites[0].s()));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.6F, 0.6F, 0.6F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.q(-10.0F, -30.0F, screenSize.height / 17.0F, screenSize.height / 17.0F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, -screenSize.height / 300.0F, -screenSize.height / 300.0F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		float darkCloudScale = screenSize.height / 800.0F;
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.e(16.0F));
		layers[7].sprites[0].a(new d());
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.h(2.0F * darkCloudScale, darkCloudScale * 1.3F, 0.0F, 16.0F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 1.0F, 0.0F, 3.2F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 3.2F, 16.0F));
		layers[7].sprites[0].b(false);
		layers[7].sprites[0].a(3);

		// Rain drops
		float dropX = (int) (screenSize.width / 2.0F + 200.0F);
		float dropWidth = (int) (screenSize.width * screenSize.scale);
		float dropScale = screenSize.height / 800.0F;
		// Group 8 loads drop2.png, which group 9 reuses. Its particleLayers hold two objects by
		// fixed index: refreshDisplay casts [0] to h and [1] to k to apply the wind, so the order
		// and classes set below must stay as they are.
		if (layers[8] == null) {
			layers[8] = new ParticleGroup(this);
			layers[8].count = 8;
			layers[8].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[8].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[8].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[8].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[8].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[8].textures[0], this, "drop2.png");
			I.f().a(layers[8].textures[0]);
			// With dropWidth 1080 the numbers are about 98.2, 108 and (int)108 × 5 = 540.
			layers[8].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(dropX, -200.0F,
					150.0F + dropWidth, screenSize.height * 0.2F), dropWidth / 11.0F, dropWidth / 10.0F,
					(int) (dropWidth / 10.0F) * 5, layers[8].particleBodies[0]);
			layers[8].sprites[0].b(1);
			layers[8].particleLayers = new org.anddev.andengine.d.b.b.g[2];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[8].sprites[0].p();
			emitter.a(dropX, -200.0F);
			emitter.d(150.0F + dropWidth);
			emitter.e(screenSize.height * 0.2F);
			layers[8].sprites[0].r();
			layers[8].sprites[0].q();
			layers[8].sprites[0].h();
		}
		// Both particleLayers entries are replaced on every call and the new objects are the ones
		// passed to sprites[0].a(), so refreshDisplay adjusts the current ones.
		layers[8].particleLayers[0] = new org.anddev.andengine.d.b.b.h(-screenSize.height / 5.0F, -screenSize.height / 4.5F,
				screenSize.height / 5.0F, screenSize.height / 1.3F, 0.1F * dropScale, dropScale * 0.3F);
		layers[8].sprites[0].a(layers[8].particleLayers[0]);
		layers[8].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.4F, 0.5F, 0.5F));
		layers[8].particleLayers[1] = new org.anddev.andengine.d.b.b.k();
		layers[8].sprites[0].a(layers[8].particleLayers[1]);
		layers[8].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		layers[8].sprites[0].a(new d());
		layers[8].sprites[0].a(new org.anddev.andengine.d.b.c.e(3.0F));
		layers[8].sprites[0].b(false);
		layers[8].sprites[0].a(22);

		// Falling rain
		float rainX = (int) (screenSize.width / 2.0F);
		float rainWidth = (int) (screenSize.width * screenSize.scale);
		float rainScale = screenSize.height / 800.0F;
		// Raised to at least 0.5.
		if (rainScale < 0.5F) {
			rainScale = 0.5F;
		}
		// Group 9 borrows group 8's drop2.png body; with rainWidth 1080 its count argument is
		// (int)360 × 4 = 1440 normally and (int)120 × 4 = 480 with low graphics.
		if (layers[9] == null) {
			layers[9] = new ParticleGroup(this);
			layers[9].count = 9;
			layers[9].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[9].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[9].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			if (!settings.fullscreen) {
				layers[9].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(rainX - 0.22F * rainWidth,
						-100.0F, 1.2F * rainWidth, screenSize.height * 0.2F), rainWidth / 4.0F, rainWidth / 3.0F,
						(int) (rainWidth / 3.0F) * 4, layers[8].particleBodies[0]);
			} else {
				layers[9].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(rainX - 0.22F * rainWidth,
						-100.0F, 1.2F * rainWidth, screenSize.height * 0.2F), rainWidth / 11.0F, rainWidth / 10.0F,
						(int) (rainWidth / 9.0F) * 4, layers[8].particleBodies[0]);
			}
			layers[9].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[9].sprites[0].p();
			emitter.a(rainX - 0.22F * rainWidth, -100.0F);
			emitter.d(1.2F * rainWidth);
			emitter.e(screenSize.height * 0.2F);
			layers[9].sprites[0].r();
			layers[9].sprites[0].q();
			layers[9].sprites[0].h();
		}
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.r(screenSize.height / 1.3F, screenSize.height / 1.3F,
				screenSize.height / 1.2F, screenSize.height / 0.7F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.4F, 0.5F, 0.5F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.k());
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.l(0.1F * rainScale, 0.3F * rainScale));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.c.e(1.5F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.7F, 0.0F, 0.15F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.7F, 0.0F, 1.3499999F, 1.5F));
		layers[9].sprites[0].b(false);
		layers[9].sprites[0].a(22);

		// Lightning
		float lightningX = (int) (screenSize.width / 2.0F) - 128;
		// Group 10 loads ElectricGroup1.png and keeps one particleLayers entry, which
		// loadBackground updates when the season changes.
		if (layers[10] == null) {
			layers[10] = new ParticleGroup(this);
			layers[10].count = 10;
			layers[10].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[10].particleShapes = new c[1];
			layers[10].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[10].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
			layers[10].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[10].textures[0], this, "ElectricGroup1.png", 1, 1);
			I.f().a(layers[10].textures[0]);
			layers[10].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(lightningX,
					screenSize.height * 0.4F - 128.0F, screenSize.width, screenSize.height * 0.05F), 100.0F, 100.0F, 1,
					layers[10].particleShapes[0], 2);
			layers[10].sprites[0].b(1);
			layers[10].particleLayers = new org.anddev.andengine.d.b.b.g[1];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[10].sprites[0].p();
			emitter.a(lightningX, screenSize.height * 0.4F - 128.0F);
			emitter.d(screenSize.width);
			emitter.e(screenSize.height * 0.05F);
			layers[10].sprites[0].r();
			layers[10].sprites[0].q();
			layers[10].sprites[0].h();
		}
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.9F, 0.7F, 1.0F));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[10].sprites[0].s()));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.b.k(30.0F, 60.0F));
		// Spring and autumn use height / 480, other seasons height / 400; loadBackground repeats
		// the same choice, so both places must change together. With height 1920 that is 4.0 or
		// 4.8.
		if (background.season != Season.SPRING && background.season != Season.AUTUMN) {
			layers[10].particleLayers[0] = new org.anddev.andengine.d.b.b.m(screenSize.height / 400.0F);
		} else {
			layers[10].particleLayers[0] = new org.anddev.andengine.d.b.b.m(screenSize.height / 480.0F);
		}
		layers[10].sprites[0].a(layers[10].particleLayers[0]);
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.c.e(0.5833333F, 0.7F));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.8F, 0.0F, 0.21000001F));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.8F, 0.1F, 0.48999998F, 0.7F));
		layers[10].sprites[0].b(false);
		layers[10].sprites[0].v = 1;
		layers[10].sprites[0].w = 1;
		layers[10].sprites[0].a(3);
		// Random delay before the next strike
		layers[10].head = new int[1];
		// head and slotTimes are recreated on every call, so a rebuild restarts the strike cycle;
		// head[0] is the number of milliseconds updateWeather waits after the sprite's stateTime
		// before the next strike.
		layers[10].slotTimes = new long[1];
		layers[10].head[0] = org.anddev.andengine.f.d.a(1500, 5500);
		layers[10].slotTimes[0] = 0L;

		// Group 11 is created empty and nothing in this class fills it.
		if (layers[11] == null) {
			layers[11] = new ParticleGroup(this);
			layers[11].count = 11;
		}

		// White clouds
		float whiteCloudX = (int) (screenSize.width / 2.0F);
		float whiteCloudWidth = (int) (screenSize.width * screenSize.scale);
		float whiteCloudScale = screenSize.height / 800.0F;
		// Group 12 loads whitecloud.png and is the group updateWeather shows for background.fog.
		if (layers[12] == null) {
			layers[12] = new ParticleGroup(this);
			layers[12].count = 12;
			layers[12].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[12].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[12].particleShapes = new c[1];
			layers[12].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
			layers[12].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[12].textures[0], this, "whitecloud.png", 1, 1);
			I.f().a(layers[12].textures[0]);
			if (!settings.fullscreen) {
				layers[12].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(whiteCloudX - 64.0F,
						screenSize.height * 0.6F, whiteCloudWidth, screenSize.height * 0.6F), whiteCloudWidth / 420.0F,
						whiteCloudWidth / 400.0F, (int) (whiteCloudWidth / 400.0F * 15.0F), layers[12].particleShapes[0], 2);
			} else {
				layers[12].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(whiteCloudX - 64.0F,
						screenSize.height * 0.6F, whiteCloudWidth, screenSize.height * 0.6F), whiteCloudWidth / 2420.0F,
						whiteCloudWidth / 2400.0F, (int) (whiteCloudWidth / 2400.0F * 15.0F), layers[12].particleShapes[0], 2);
			}
			layers[12].sprites[0].b(771);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[12].sprites[0].p();
			emitter.a(whiteCloudX - 64.0F, screenSize.height * 0.6F);
			emitter.d(whiteCloudWidth);
			emitter.e(screenSize.height * 0.6F);
			layers[12].sprites[0].r();
			layers[12].sprites[0].q();
			layers[12].sprites[0].h();
		}
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[12].sprites[0].s()));
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.a(-3.0F, 3.0F, -3.0F, 1.0F));
		if (!settings.fullscreen) {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.l(1.5F * whiteCloudScale, 2.5F * whiteCloudScale));
		} else {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.l(2.0F * whiteCloudScale, 2.8F * whiteCloudScale));
		}
		// Low graphics shortens this value from 8 to 5; the boundary in the pair below sits at
		// 0.35 of it, 2.8 or 1.75.
		float whiteCloudLife;
		if (!settings.fullscreen) {
			whiteCloudLife = 8.0F;
		} else {
			whiteCloudLife = 5.0F;
		}
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.e(whiteCloudLife));
		if (!settings.fullscreen) {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.35F, 0.0F, 0.35F * whiteCloudLife));
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.35F, 0.0F, 0.35F * whiteCloudLife, whiteCloudLife));
		} else {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.45F, 0.0F, 0.35F * whiteCloudLife));
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.45F, 0.0F, 0.35F * whiteCloudLife, whiteCloudLife));
		}
		layers[12].sprites[0].b(false);
		layers[12].sprites[0].a(22);

		// Snow
		float snowX = (int) (screenSize.width / 2.0F) - 32;
		float snowWidth = (int) (screenSize.width * screenSize.scale);
		// Flake size is a twentieth of the width: 1080 gives 54, and the count argument is (int)(6
		// × 54 + 100) = 424.
		float flakeSize = snowWidth / 20.0F;
		// Group 13 loads Snow1.png, which the three emitters of group 19 reuse.
		if (layers[13] == null) {
			layers[13] = new ParticleGroup(this);
			layers[13].count = 13;
			layers[13].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[13].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[13].particleShapes = new c[1];
			layers[13].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[13].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[13].textures[0], this, "Snow1.png", 1, 1);
			I.f().a(layers[13].textures[0]);
			layers[13].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(snowX, -30.0F,
					snowWidth - 60.0F, 1.0F), flakeSize, flakeSize, (int) (6.0F * flakeSize + 100.0F),
					layers[13].particleShapes[0], 2);
			layers[13].sprites[0].b(1);
			layers[13].particleLayers = new org.anddev.andengine.d.b.b.g[2];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[13].sprites[0].p();
			emitter.a(snowX, -30.0F);
			emitter.d(snowWidth - 60.0F);
			emitter.e(1.0F);
			layers[13].sprites[0].r();
			layers[13].sprites[0].q();
			layers[13].sprites[0].h();
		}
		float snowScale = screenSize.height / 800.0F;
		// Raised to at least 0.6.
		if (snowScale < 0.6F) {
			snowScale = 0.6F;
		}
		// particleLayers[0] (a q) and [1] (an a) are replaced on every call; refreshDisplay casts
		// them back by index to move group 13 with the wind, so their order and classes are fixed.
		layers[13].particleLayers[0] = new org.anddev.andengine.d.b.b.q(-30.0F, 30.0F, screenSize.height / 7.0F,
				screenSize.height / 4.0F);
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.p());
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[13].sprites[0].s()));
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[13].sprites[0].a(layers[13].particleLayers[0]);
		layers[13].particleLayers[1] = new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, 0.0F, 0.0F);
		layers[13].sprites[0].a(layers[13].particleLayers[1]);
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.l(0.1F * snowScale, snowScale * 0.6F));
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.c.e(6.0F));
		layers[13].sprites[0].a(new d());
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 4.8F, 6.0F));
		layers[13].sprites[0].b(false);
		layers[13].sprites[0].a(22);

		// Unlike the other slots, group 14 is replaced with a new empty group on every call.
		layers[14] = new ParticleGroup(this);
		layers[14].count = 14;

		// Clouds 2
		float secondCloudX = (int) (screenSize.width / 2.0F - 128.0F);
		float secondCloudWidth = (int) (screenSize.width * screenSize.scale);
		// Group 15 reuses group 0's cloud shape and is shown for background.mist.
		if (layers[15] == null) {
			layers[15] = new ParticleGroup(this);
			layers[15].count = 15;
			layers[15].sprites = new org.anddev.andengine.d.b.b_2[1];
			if (!settings.fullscreen) {
				layers[15].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(secondCloudX,
						-screenSize.height / 11.0F - 80.0F, secondCloudWidth, 1.0F), secondCloudWidth / 1580.0F,
						secondCloudWidth / 1200.0F, (int) (secondCloudWidth / 800.0F * 10.0F), layers[0].particleShapes[0], 2);
			} else {
				layers[15].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(secondCloudX,
						-screenSize.height / 11.0F - 80.0F, secondCloudWidth, 1.0F), secondCloudWidth / 2580.0F,
						secondCloudWidth / 2200.0F, (int) (secondCloudWidth / 1800.0F * 10.0F), layers[0].particleShapes[0], 2);
			}
			layers[15].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[15].sprites[0].p();
			emitter.a(secondCloudX, -screenSize.height / 11.0F - 80.0F);
			emitter.d(secondCloudWidth);
			emitter.e(1.0F);
			layers[15].sprites[0].r();
			layers[15].sprites[0].q();
			layers[15].sprites[0].h();
		}
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[15].sprites[0].s()));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.q(-10.0F, -30.0F, screenSize.height / 17.0F, screenSize.height / 17.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, -screenSize.height / 400.0F, -screenSize.height / 400.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		float secondCloudScale = screenSize.height / 800.0F;
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.e(10.0F));
		layers[15].sprites[0].a(new d());
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.h(1.8F * secondCloudScale, secondCloudScale * 0.3F, 0.0F, 10.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.35F, 0.0F, 2.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.35F, 0.0F, 2.0F, 10.0F));
		layers[15].sprites[0].b(false);
		layers[15].sprites[0].a(3);

		// Birds
		if (layers[16] == null) {
			// Group 16 holds five separately loaded bird.png textures of 5 × 5 tiles and one
			// sprite each, with attached, position, speed and state arrays of the same length;
			// updateWeather tints these sprites and updateSeason moves them away.
			layers[16] = new ParticleGroup(this);
			layers[16].textures = new org.anddev.andengine.opengl.c.a.a.a_2[5];
			layers[16].particleShapes = new c[5];
			layers[16].rainSprites = new a[5];
			layers[16].attached = new boolean[layers[16].rainSprites.length];
			layers[16].xPositions = new float[layers[16].rainSprites.length];
			layers[16].yPositions = new float[layers[16].rainSprites.length];
			layers[16].speeds = new float[layers[16].rainSprites.length];
			layers[16].states = new int[layers[16].rainSprites.length];
			for (int i = 0; i < layers[16].rainSprites.length; i++) {
				layers[16].textures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
				layers[16].particleShapes[i] = org.anddev.andengine.opengl.c.a.a.b.a(layers[16].textures[i], this, "bird.png", 5, 5);
				I.f().a(layers[16].textures[i]);
				layers[16].rainSprites[i] = new a(layers[16].particleShapes[i]);
				layers[16].rainSprites[i].o();
				layers[16].speeds[i] = 1.0F;
				layers[16].rainSprites[i].a(false);
				layers[16].rainSprites[i].a(4);
				layers[16].attached[i] = false;
				layers[16].states[i] = 0;
			}
		} else {
			// On rebuilds every bird is moved to x −50000, y 200 and its speed reset to 1, the
			// same reset updateSeason does on a season change.
			for (int i = 0; i < layers[16].rainSprites.length; i++) {
				layers[16].rainSprites[i].a_(-50000.0F, 200.0F);
				layers[16].speeds[i] = 1.0F;
			}
		}

		// Night glare
		float glareY = (int) (screenSize.height / 2.0F);
		float glareWidth = (int) (screenSize.width * screenSize.scale);
		// Raised to at least 1: a height of 250 or less gives 1, 1000 gives 4.
		float glareScale = screenSize.height / 250.0F;
		if (glareScale < 1.0F) {
			glareScale = 1.0F;
		}
		if (layers[17] == null) {
			layers[17] = new ParticleGroup(this);
			layers[17].count = 17;
			layers[17].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[17].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[17].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[17].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[17].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[17].textures[0], this, "Flare5.png");
			I.f().a(layers[17].textures[0]);
			// Placed from secondCloudX, the clouds-2 x, and not moved on rebuilds here;
			// updateWeather moves it through p() while background.rainbow is set.
			layers[17].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.d(secondCloudX,
					glareY / 3.0F), 4.0F, 4.0F, (int) (glareWidth / 79.0F) * 8 + 100, layers[17].particleBodies[0]);
			layers[17].sprites[0].b(1);
		} else {
			layers[17].sprites[0].r();
			layers[17].sprites[0].q();
			layers[17].sprites[0].h();
		}
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.3F, 0.3F, 0.1F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.e(2.0F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.16F * glareScale, glareScale, 0.0F, 2.0F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.4F, 0.0F, 0.6F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.4F, 0.0F, 0.6F, 2.0F));
		layers[17].sprites[0].b(false);
		layers[17].sprites[0].a(10);

		// Sparkle flock
		float flockX = (int) (screenSize.width / 2.0F - 64.0F);
		float flockWidth = (int) (screenSize.width * screenSize.scale);
		// Scales with sceneScale like the glow: height 900 and sceneScale 1 give 1; raised to at
		// least 0.3.
		float flockScale = screenSize.height / 900.0F * sceneScale;
		if (flockScale < 0.3F) {
			flockScale = 0.3F;
		}
		if (layers[18] == null) {
			layers[18] = new ParticleGroup(this);
			layers[18].count = 18;
			// Four emitters share Flare8.png and sit at fractions of the flock width; group 18 is
			// shown for background.ice.
			layers[18].sprites = new org.anddev.andengine.d.b.b_2[4];
			layers[18].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[18].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[18].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[18].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[18].textures[0], this, "Flare8.png");
			I.f().a(layers[18].textures[0]);
			layers[18].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(flockX,
					screenSize.height * applySceneScale(0.93F) - 64.0F, 1.1F * flockWidth,
					screenSize.height * 0.1F * sceneScale), flockWidth / 100.0F, flockWidth / 100.0F,
					(int) (flockWidth / 50.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[0].b(1);
			layers[18].sprites[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.25F * flockWidth + flockX,
					screenSize.height * applySceneScale(0.83F) - 64.0F, flockWidth / 12.0F,
					screenSize.height * 0.3F * sceneScale), flockWidth / 600.0F, flockWidth / 600.0F,
					(int) (flockWidth / 300.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[1].b(1);
			layers[18].sprites[2] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(flockX - 0.13F * flockWidth,
					screenSize.height * applySceneScale(0.82F) - 64.0F, 0.3F * flockWidth,
					screenSize.height * 0.1F * sceneScale), flockWidth / 500.0F, flockWidth / 500.0F,
					(int) (flockWidth / 250.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[2].b(1);
			layers[18].sprites[3] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.42F * flockWidth + flockX,
					screenSize.height * applySceneScale(0.8F) - 64.0F, flockWidth / 10.0F,
					screenSize.height * 0.3F * sceneScale), flockWidth / 600.0F, flockWidth / 600.0F,
					(int) (flockWidth / 300.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[3].b(1);
		} else {
			// On rebuilds each of the four emitters gets the same position and size formulas as at
			// creation.
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[0].p();
			emitter.a(flockX, screenSize.height * applySceneScale(0.93F) - 64.0F);
			emitter.d(1.1F * flockWidth);
			emitter.e(screenSize.height * 0.1F * sceneScale);
			layers[18].sprites[0].r();
			layers[18].sprites[0].q();
			layers[18].sprites[0].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[1].p();
			emitter.a(0.25F * flockWidth + flockX, screenSize.height * applySceneScale(0.83F) - 64.0F);
			emitter.d(flockWidth / 12.0F);
			emitter.e(screenSize.height * 0.3F * sceneScale);
			layers[18].sprites[1].r();
			layers[18].sprites[1].q();
			layers[18].sprites[1].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[2].p();
			emitter.a(flockX - 0.13F * flockWidth, screenSize.height * applySceneScale(0.82F) - 64.0F);
			emitter.d(0.3F * flockWidth);
			emitter.e(screenSize.height * 0.1F * sceneScale);
			layers[18].sprites[2].r();
			layers[18].sprites[2].q();
			layers[18].sprites[2].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[3].p();
			emitter.a(0.42F * flockWidth + flockX, screenSize.height * applySceneScale(0.8F) - 64.0F);
			emitter.d(flockWidth / 10.0F);
			emitter.e(screenSize.height * 0.3F * sceneScale);
			layers[18].sprites[3].r();
			layers[18].sprites[3].q();
			layers[18].sprites[3].h();
		}
		// The same modifier set is added to all four emitters on both paths.
		for (int i = 0; i < layers[18].sprites.length; i++) {
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.b.j());
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.b.f(1.0F, 1.0F, 1.0F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.b.l(0.02F * flockScale, 0.1F * flockScale));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.e(1.5F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.5F, 0.0F, 0.75F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.a(0.5F, 0.0F, 0.75F, 1.5F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.g(45.0F, 1.5F));
			layers[18].sprites[i].b(false);
			layers[18].sprites[i].a(20);
		}

		// Snow bursts
		float burstX = (int) (screenSize.width / 2.0F) - 32;
		float burstWidth = (int) (screenSize.width * screenSize.scale);
		// Group 19 has three emitters on group 13's snow shape and is shown for
		// background.winterFrost.
		if (layers[19] == null) {
			layers[19] = new ParticleGroup(this);
			layers[19].count = 19;
			layers[19].sprites = new org.anddev.andengine.d.b.b_2[3];
			layers[19].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(burstX - 0.2F * burstWidth,
					screenSize.height * applySceneScale(0.45F) - 32.0F, 0.15F * burstWidth,
					screenSize.height * 0.05F * sceneScale), 0.1F, 0.5F, 5, layers[13].particleShapes[0], 2);
			layers[19].sprites[0].b(771);
			layers[19].sprites[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.245F * burstWidth + burstX,
					screenSize.height * applySceneScale(0.7F) - 32.0F, 0.1F * burstWidth,
					screenSize.height * 0.07F * sceneScale), 0.2F, 0.3F, 5, layers[13].particleShapes[0], 2);
			layers[19].sprites[1].b(771);
			layers[19].sprites[2] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.42F * burstWidth + burstX,
					screenSize.height * applySceneScale(0.67F) - 32.0F, 0.12F * burstWidth,
					screenSize.height * 0.07F * sceneScale), 0.2F, 0.4F, 5, layers[13].particleShapes[0], 2);
			layers[19].sprites[2].b(771);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[19].sprites[0].p();
			emitter.a(burstX - 0.2F * burstWidth, screenSize.height * applySceneScale(0.45F) - 32.0F);
			emitter.d(0.15F * burstWidth);
			emitter.e(screenSize.height * 0.05F * sceneScale);
			layers[19].sprites[0].r();
			layers[19].sprites[0].q();
			layers[19].sprites[0].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[19].sprites[1].p();
			emitter.a(0.245F * burstWidth + burstX, screenSize.height * applySceneScale(0.7F) - 32.0F);
			emitter.d(0.1F * burstWidth);
			emitter.e(screenSize.height * 0.07F * sceneScale);
			layers[19].sprites[1].r();
			layers[19].sprites[1].q();
			layers[19].sprites[1].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[19].sprites[2].p();
			emitter.a(0.42F * burstWidth + burstX, screenSize.height * applySceneScale(0.67F) - 32.0F);
			emitter.d(0.12F * burstWidth);
			emitter.e(screenSize.height * 0.07F * sceneScale);
			layers[19].sprites[2].r();
			layers[19].sprites[2].q();
			layers[19].sprites[2].h();
		}
		// Includes sceneScale; raised to at least 0.4.
		float burstScale = screenSize.height / 800.0F * sceneScale;
		if (burstScale < 0.4F) {
			burstScale = 0.4F;
		}
		// particleLayers is reallocated with one f per emitter on every call, so each emitter's
		// entry is a fresh object.
		layers[19].particleLayers = new org.anddev.andengine.d.b.b.g[layers[19].sprites.length];
		for (int i = 0; i < layers[19].sprites.length; i++) {
			layers[19].particleLayers[i] = new org.anddev.andengine.d.b.b.f(0.9F, 0.9F, 0.9F);
			layers[19].sprites[i].a(layers[19].particleLayers[i]);
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.i(layers[19].sprites[0].s()));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.q(0.0F, 0.0F, screenSize.height / 6.0F * sceneScale,
					screenSize.height / 6.0F * sceneScale));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, screenSize.height / 2.0F * sceneScale,
					screenSize.height / 2.0F * sceneScale));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.l(0.7F * burstScale, 0.9F * burstScale));
			// The first emitter passes applySceneScale(0.7) of the height to its o, the other two
			// applySceneScale(0.9).
			if (i == 0) {
				layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.o(screenSize.height * applySceneScale(0.7F)));
			} else {
				layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.o(screenSize.height * applySceneScale(0.9F)));
			}
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.c.e(2.0F));
			layers[19].sprites[i].a(new d());
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.c.a(0.0F, 1.0F, 0.0F, 0.1F));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 1.6F, 2.0F));
			layers[19].sprites[i].b(false);
			layers[19].sprites[i].a(22);
		}

		// Windmill
		if (layers[20] == null) {
			// Group 20 is a single mill.png entity created at y −5000 and moved right away;
			// updateWeather shows it only in autumn.
			layers[20] = new ParticleGroup(this);
			layers[20].count = 20;
			layers[20].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[20].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[20].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
			layers[20].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[20].textures[0], this, "mill.png");
			I.f().a(layers[20].textures[0]);
			layers[20].particleEntities = new org.anddev.andengine.d.f.d[1];
			layers[20].particleEntities[0] = new org.anddev.andengine.d.f.d(screenSize.width / 2.0F, -5000.0F,
					layers[20].particleBodies[0]);
			layers[20].particleEntities[0].c(screenSize.height / 1024.0F * sceneScale);
			layers[20].visible = new boolean[1];
			layers[20].visible[0] = false;
			// x = width / 2 − width × scale × 0.295 − 242.5: a width of 1080 with scale 1.5 gives
			// 540 − 477.9 − 242.5 = −180.4.
			layers[20].particleEntities[0].a_(screenSize.width / 2.0F - screenSize.width * screenSize.scale * 0.295F - 242.5F,
					screenSize.height * applySceneScale(0.505F) - 256.0F);
		} else {
			layers[20].particleEntities[0].c(screenSize.height / 1024.0F * sceneScale);
			layers[20].particleEntities[0].a_(screenSize.width / 2.0F - screenSize.width * screenSize.scale * 0.295F - 242.5F,
					screenSize.height * applySceneScale(0.505F) - 256.0F);
		}
		layers[20].particleEntities[0].a(12);

		// Flowers
		float flowerX = (int) (screenSize.width / 2.0F) - 8;
		float flowerWidth = (int) (screenSize.width * screenSize.scale);
		// Group 21 loads spring_flowers.png in 4 × 2 tiles and is shown for background.pollen.
		if (layers[21] == null) {
			layers[21] = new ParticleGroup(this);
			layers[21].count = 21;
			layers[21].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[21].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[21].particleShapes = new c[1];
			layers[21].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(64, 32, org.anddev.andengine.opengl.c.f.f);
			layers[21].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[21].textures[0], this, "spring_flowers.png", 4, 2);
			I.f().a(layers[21].textures[0]);
			layers[21].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(
					flowerX + screenSize.width * screenSize.scale * 0.2F, screenSize.height * applySceneScale(0.535F),
					flowerWidth / 2.9F, screenSize.height / 2.1F * sceneScale), 1.0F, 1.0F, 106,
					layers[21].particleShapes[0], 4);
			layers[21].sprites[0].b(1);
			// Three particleLayers by fixed index: [0] a q and [2] an a, which refreshDisplay
			// casts back to steer the group with the wind, and [1] an f; all three are replaced on
			// every call.
			layers[21].particleLayers = new org.anddev.andengine.d.b.b.g[3];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[21].sprites[0].p();
			emitter.a(screenSize.width * screenSize.scale * 0.2F + flowerX, screenSize.height * applySceneScale(0.535F));
			emitter.d(flowerWidth / 2.9F);
			emitter.e(screenSize.height / 2.1F * sceneScale);
			layers[21].sprites[0].r();
			layers[21].sprites[0].q();
			layers[21].sprites[0].h();
		}
		// Factor relative to a 1024-pixel height, times sceneScale.
		float flowerScale = screenSize.height / 1024.0F * sceneScale;
		layers[21].particleLayers[1] = new org.anddev.andengine.d.b.b.f(1.0F, 1.0F, 1.0F);
		layers[21].sprites[0].a(layers[21].particleLayers[1]);
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[21].sprites[0].s()));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[21].particleLayers[0] = new org.anddev.andengine.d.b.b.q(0.0F, 0.0F, screenSize.height / 7.0F * sceneScale,
				screenSize.height / 4.0F * sceneScale);
		layers[21].sprites[0].a(layers[21].particleLayers[0]);
		layers[21].particleLayers[2] = new org.anddev.andengine.d.b.b.a(-50.0F, -50.0F, 0.0F, 0.0F);
		layers[21].sprites[0].a(layers[21].particleLayers[2]);
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.l(0.6F * flowerScale, flowerScale * 0.8F));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.c.e(6.0F));
		layers[21].sprites[0].a(new d());
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.8F, 0.0F, 0.6F));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.8F, 0.0F, 4.8F, 6.0F));
		layers[21].sprites[0].b(false);
		layers[21].sprites[0].a(22);
		// 22 equals the number of slots, 0 to 21, filled above.
		frameCount = 22;
	}

    /**
     * Hides and drops every cached slot so rebuildSlots builds a fresh one at index 0; the
     * text_color handler calls it because colorScheme is read only when a slot's textures are
     * created.
     */
    private synchronized void releaseSlots() {
        for (int i = 0; i < textureHolders.length; i++) {
            if (textureHolders[i] != null)
                hideSlot(textureHolders[i]);
        }

        for (int i = 0; i < textureHolders.length; i++) {
            textureHolders[i] = null;
        }

        rebuildSlots();

    }

    private synchronized void rebuildSlots() {
        int i = 0;
        for (i = 0; i < textureHolders.length; i++) {
            if (textureHolders[i] != null)
                hideSlot(textureHolders[i]);
        }

        // Slot size is the screen size times speedFactor (text_scale): 1080 × 1920 at 0.75 gives
        // 810 × 1440.
        float w = screenSize.width * settings.speedFactor;
        float h = screenSize.height * settings.speedFactor;

        // Continuing the example, h 1440 exceeds 810, so w becomes 810 × 810 / 1920 ≈ 341.7,
        // scaled by the full screen height, and h becomes 810.
        if (h > MAX_SIZE) {
            w = w * MAX_SIZE / screenSize.height;
            h = MAX_SIZE;
        }

        // Stops at the first empty entry, which it builds, or at the first entry with exactly this
        // width and height, which it reuses.
        for (i = 0; i < textureHolders.length; i++) {
            if (textureHolders[i] == null) {
                textureHolders[i] = new TextureHolder(TrueWeatherActivity.this);
                /*
                 * Stroked bold font and its text
                 */
                float scaleText = h / SIZE_800;

                // Text factor h / 800 with a floor of 1: h 810 gives 1.0125, h 600 gives 1.
                if (scaleText < 1) {
                    scaleText = 1;
                }

                textureHolders[i].width = w;
                textureHolders[i].height = h;
                // The 1024 × 256 cloudRegion holds the large text; its font size is h / 7, about
                // 115.7 for h 810.
                textureHolders[i].cloudRegion = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 256,
                        org.anddev.andengine.opengl.c.f.f);

                org.anddev.andengine.opengl.c.a.a.b.a(textureHolders[i].cloudRegion, TrueWeatherActivity.this,
                        "1024_256.png");

                I.f().a(textureHolders[i].cloudRegion);

                // colorScheme (text_color) 0 to 5 choose the colours; schemes 0 and 1 are
                // identical here, schemes 3 to 5 triple the fourth argument, and any other value
                // leaves cloudTexture unassigned by this code.
                if (settings.colorScheme == 0) {
                    textureHolders[i].cloudTexture = new org.anddev.andengine.opengl.b.g(
                            textureHolders[i].cloudRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), h / 7,
                            Color.rgb(0, 0, 0), scaleText, Color.rgb(250, 250, 250));
                } else if (settings.colorScheme == 1) {
                    textureHolders[i].cloudTexture = new org.anddev.andengine.opengl.b.g(
                            textureHolders[i].cloudRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), h / 7,
                            Color.rgb(0, 0, 0), scaleText, Color.rgb(250, 250, 250));
                } else if (settings.colorScheme == 2) {
                    textureHolders[i].cloudTexture = new org.anddev.andengine.opengl.b.g(
                            textureHolders[i].cloudRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), h / 7,
                            Color.rgb(0, 0, 0), scaleText, Color.rgb(103, 200, 255));
                } else if (settings.colorScheme == 3) {
                    textureHolders[i].cloudTexture = new org.anddev.andengine.opengl.b.g(
                            textureHolders[i].cloudRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), h / 7,
                            Color.rgb(0, 0, 100), scaleText * 3, Color.rgb(200, 0, 255));
                } else if (settings.colorScheme == 4) {
                    textureHolders[i].cloudTexture = new org.anddev.andengine.opengl.b.g(
                            textureHolders[i].cloudRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), h / 7,
                            Color.rgb(255, 105, 180), scaleText * 3, Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 5) {
                    textureHolders[i].cloudTexture = new org.anddev.andengine.opengl.b.g(
                            textureHolders[i].cloudRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), h / 7,
                            Color.rgb(124, 255, 0), scaleText * 3, Color.rgb(0, 0, 0));
                }

                I.g().a(textureHolders[i].cloudTexture);
                textureHolders[i].cloudSprite = new org.anddev.andengine.d.g.a(textureHolders[i].cloudTexture, "");

                textureHolders[i].cloudSprite.a(false);
                textureHolders[i].cloudSprite.d(0.5f);
                textureHolders[i].cloudSprite.a(31);
                /*
                 * Bold font and its left-aligned text
                 */

                textureHolders[i].sunRegion = new org.anddev.andengine.opengl.c.a.a.a_2(512, 256,
                        org.anddev.andengine.opengl.c.f.f);

                org.anddev.andengine.opengl.c.a.a.b.a(textureHolders[i].sunRegion, TrueWeatherActivity.this,
                        "512_256.png");
                // sunRegion gets its own 512 × 256 texture with a bold font of h / 21, about 38.6
                // for h 810.
                I.f().a(textureHolders[i].sunRegion);

                if (settings.colorScheme == 0) {
                    textureHolders[i].sunTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].sunRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                            h / 21, Color.rgb(255, 255, 255),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 1) {
                    textureHolders[i].sunTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].sunRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                            h / 21, Color.rgb(0, 0, 0),
                            Color.rgb(200, 200, 200));
                } else if (settings.colorScheme == 2) {
                    textureHolders[i].sunTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].sunRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                            h / 21, Color.rgb(103, 200, 255),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 3) {
                    textureHolders[i].sunTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].sunRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                            h / 21, Color.rgb(200, 0, 255),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 4) {
                    textureHolders[i].sunTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].sunRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                            h / 21, Color.rgb(255, 105, 180),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 5) {
                    textureHolders[i].sunTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].sunRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                            h / 21, Color.rgb(124, 255, 0),
                            Color.rgb(0, 0, 0));
                }

                I.g().a(textureHolders[i].sunTexture);

                textureHolders[i].sunSprite = new org.anddev.andengine.d.g.a(
                        textureHolders[i].sunTexture, "", org.anddev.andengine.f.c_2.LEFT, 35);

                textureHolders[i].sunSprite.a(false);
                textureHolders[i].sunSprite.d(1f);
                textureHolders[i].sunSprite.a(1f, 1f, 1f);

                textureHolders[i].sunSprite.a(31);
                /*
                 * Regular font shared by the remaining texts
                 */

                textureHolders[i].rainRegion = new org.anddev.andengine.opengl.c.a.a.a_2(512, 256,
                        org.anddev.andengine.opengl.c.f.f);

                // One regular-weight font of h / 31 on rainRegion serves snowSprite, rainSprite,
                // mistSprite and boltSprite, so those four always share size and colours.
                org.anddev.andengine.opengl.c.a.a.b.a(textureHolders[i].rainRegion, TrueWeatherActivity.this,
                        "512_256.png");
                I.f().a(textureHolders[i].rainRegion);

                if (settings.colorScheme == 0) {
                    textureHolders[i].rainTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].rainRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                            h / 31, Color.rgb(220, 220, 220),
                            Color.rgb(40, 40, 40));
                } else if (settings.colorScheme == 1) {
                    textureHolders[i].rainTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].rainRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                            h / 31, Color.rgb(0, 0, 0),
                            Color.rgb(200, 200, 200));
                } else if (settings.colorScheme == 2) {
                    textureHolders[i].rainTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].rainRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                            h / 31, Color.rgb(103, 200, 255),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 3) {
                    textureHolders[i].rainTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].rainRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                            h / 31, Color.rgb(200, 0, 255),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 4) {
                    textureHolders[i].rainTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].rainRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                            h / 31, Color.rgb(255, 105, 180),
                            Color.rgb(0, 0, 0));
                } else if (settings.colorScheme == 5) {
                    textureHolders[i].rainTexture = new org.anddev.andengine.opengl.b.e(
                            textureHolders[i].rainRegion,
                            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
                            h / 31, Color.rgb(124, 255, 0),
                            Color.rgb(0, 0, 0));
                }

                I.g().a(textureHolders[i].rainTexture);
                textureHolders[i].snowSprite = new org.anddev.andengine.d.g.a(
                        textureHolders[i].rainTexture, "", org.anddev.andengine.f.c_2.LEFT, 35);

                textureHolders[i].snowSprite.a(false);
                textureHolders[i].snowSprite.d(1f);
                textureHolders[i].snowSprite.a(0.2f, 0.2f, 0.2f);

                textureHolders[i].snowSprite.a(31);

                textureHolders[i].rainSprite = new org.anddev.andengine.d.g.a(
                        textureHolders[i].rainTexture, "", org.anddev.andengine.f.c_2.LEFT, 45);

                textureHolders[i].rainSprite.a(false);
                textureHolders[i].rainSprite.d(1f);

                textureHolders[i].rainSprite.a(31);

                textureHolders[i].mistSprite = new org.anddev.andengine.d.g.a(
                        textureHolders[i].rainTexture, "", org.anddev.andengine.f.c_2.LEFT, 38);

                textureHolders[i].mistSprite.a(false);
                textureHolders[i].mistSprite.d(1f);

                textureHolders[i].mistSprite.a(31);
                textureHolders[i].boltSprite = new org.anddev.andengine.d.g.a(
                        textureHolders[i].rainTexture, "", org.anddev.andengine.f.c_2.LEFT, 65);

                textureHolders[i].boltSprite.a(false);
                textureHolders[i].boltSprite.d(1f);

                // Only scheme 0 gives boltSprite the 0.7 a() values; resetSpriteScales never
                // resets boltSprite.
                if (settings.colorScheme == 0) {
                    textureHolders[i].boltSprite.a(0.7f, 0.7f, 0.7f);
                }

                textureHolders[i].boltSprite.a(31);

                computeCloudCover();

                break;
            } else if (textureHolders[i].width == w
                    && textureHolders[i].height == h) {
                break;
            }
        }

        // If all six entries hold other sizes the loop ends at 6, and slot 0 is reused even though
        // its size differs.
        if (i == textureHolders.length)
            i = 0;

        currentSlot = textureHolders[i];

        // A slot's six sprites are added to the scene once, tracked by visible; while the scene
        // does not exist nothing is attached, and e() calls this method again after creating it.
        if (currentSlot != null && scene != null) {
            if (!currentSlot.visible) {
                currentSlot.visible = true;
                scene.b(currentSlot.cloudSprite);
                scene.b(currentSlot.sunSprite);
                scene.b(currentSlot.rainSprite);
                scene.b(currentSlot.mistSprite);
                scene.b(currentSlot.boltSprite);
                scene.b(currentSlot.snowSprite);
            }
            scene.k();
        }

        // Positions the labels and refills their texts for the chosen slot.
        layoutLabels();
        refreshWeather();

    }

    /**
     * Recomputes the background scale after a width change or a scene_scale change, then reapplies
     * the current condition.
     */
    private void fitBackground() {
        float vScale = 1.0f;
        float hScale = 1.0f;

        float objectHeight = background.sprite.v();
        float objectWidth = background.sprite.u();

        background.sprite.a(1f, 1f, 1f);

        // Starts from brightness (scene_scale); the adjustment below may raise sceneScale so the
        // image still spans the screen width.
        sceneScale = settings.brightness;

        // Fits the image's height when it is proportionally wider than the screen, otherwise its
        // width, then applies sceneScale. Example: a 1600 × 1000 image on 1920 × 1080 with
        // sceneScale 0.75 takes the width branch, vScale 1.2 × 0.75 = 0.9.
        if ((objectWidth / objectHeight) > (screenSize.width / screenSize.height)) {
            vScale = (screenSize.height / objectHeight) * sceneScale;
        } else {
            vScale = (screenSize.width / objectWidth) * sceneScale;
        }

        // Continuing: 0.9 × 1600 = 1440 is narrower than 1920, so hScale is 1.2, sceneScale
        // becomes 1.2 / 1.2 = 1.0 and vScale 1.2, making the image exactly as wide as the screen.
        if (vScale * objectWidth < screenSize.width) {
            hScale = vScale / sceneScale;
            sceneScale = ((screenSize.width / objectWidth) / hScale);
            vScale = screenSize.width / objectWidth;
        }

        background.sprite.c(vScale);
        background.sprite.a_((screenSize.width / 2) - objectWidth / 2,
                (screenSize.height - objectHeight / 2)
                        - objectHeight
                        / 2
                        * background.sprite.i());

        // buildLayers sizes emitters by width × screenSize.scale, so this must run before
        // applyLayout, as it does in a(int, int) and the scene_scale handler.
        screenSize.scale = (objectWidth / screenSize.width)
                * background.sprite.g();

        // setWeatherType(condition) reapplies the weather layer and, once the scene exists,
        // updates the sun position and layers.
        iconSet.prepareSky();
        setWeatherType(condition);
    }

    private synchronized void loadBackground() {

        if (background != null) {
            // Sample-down factor is (int)(1024 / larger screen side), at least 1: 480 × 320 gives
            // 2, and 800 × 480 or larger gives 1.
            float maxDimen = 1024.0f;
            float mSize = screenSize.width;
            if (screenSize.height > mSize)
                mSize = screenSize.height;

            // factor used when sampling the image down
            int dampenFactor = (int) (maxDimen / mSize);
            if (dampenFactor <= 0)
                dampenFactor = 1;

            // even factor used for the texture size
            int textureFactor = dampenFactor;
            // Odd factors above 1 are rounded down to even: 3 becomes 2.
            if (textureFactor > 1) {
                textureFactor = (textureFactor / 2) * 2;
            }

            try {
                // The texture is created once, 2048 × 1024 divided by that factor, and reused by
                // every later season change.
                if (background.texture == null) {
                    if (textureFactor < 0) {
                        textureFactor = 1;
                    }
                    background.texture = new org.anddev.andengine.opengl.c.a.a.a_2(2048 / textureFactor,
                            1024 / textureFactor, org.anddev.andengine.opengl.c.f.f);
                }

                // Each season loads its own image into that texture; background.season must
                // already be set, which updateSeason does before calling here.
                if (background.season == Season.SUMMER) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(
                            background.texture, getApplicationContext(),
                            "summer.png", dampenFactor);
                } else if (background.season == Season.WINTER)
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(
                            background.texture, getApplicationContext(),
                            "winter.png", dampenFactor);
                else if (background.season == Season.AUTUMN)
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(
                            background.texture, getApplicationContext(),
                            "autumn.png", dampenFactor);
                else if (background.season == Season.SPRING)
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(
                            background.texture, getApplicationContext(),
                            "spring.png", dampenFactor);

                I.f().a(background.texture);

                // Only the first call creates the sprite and fits it with the same arithmetic as
                // fitBackground; later calls keep the existing sprite with its scale and position.
                if (background.sprite == null) {
                    background.sprite = new org.anddev.andengine.d.f.d(
                            screenSize.width / 2, screenSize.height / 2,
                            background.textureRegion);

                    float vScale = 1.0f;
                    float hScale = 1.0f;

                    float objectHeight = background.sprite.v();
                    float objectWidth = background.sprite.u();

                    background.sprite.a(1f, 1f, 1f);

                    sceneScale = settings.brightness;

                    if ((objectWidth / objectHeight) > (screenSize.width / screenSize.height)) {
                        vScale = (screenSize.height / objectHeight)
                                * sceneScale;
                    } else {
                        vScale = (screenSize.width / objectWidth) * sceneScale;
                    }

                    if (vScale * objectWidth < screenSize.width) {
                        hScale = vScale / sceneScale;
                        sceneScale = ((screenSize.width / objectWidth) / hScale);
                        vScale = screenSize.width / objectWidth;
                    }

                    background.sprite.c(vScale);
                    background.sprite
                            .a_((screenSize.width / 2)
                                    - objectWidth / 2,
                                    (screenSize.height - objectHeight / 2)
                                            - objectHeight
                                            / 2
                                            * background.sprite.i());

                    background.sprite.a(true);

                    screenSize.scale = (objectWidth / screenSize.width)
                            * background.sprite
                                    .g();
                }

                if (background.season == Season.SUMMER)
                    background.sprite.a(10);
                else if (background.season == Season.WINTER)
                    background.sprite.a(11);
                else if (background.season == Season.AUTUMN)
                    background.sprite.a(10);
                else if (background.season == Season.SPRING)
                    background.sprite.a(10);

                if (scene != null) {

                    scene.k();
                }

                // Keeps group 10's particleLayers[0] in step with the season using the same height
                // / 480 or / 400 rule as buildLayers; the nested checks let this run before
                // buildLayers has made that group.
                if (layers != null) {
                    if (layers[10] != null) {
                        if (layers[10].particleLayers != null) {
                            if (layers[10].particleLayers[0] != null) {
                                org.anddev.andengine.d.b.b.m mMod =
                                        (org.anddev.andengine.d.b.b.m) layers[10].particleLayers[0];
                                if (background.season == Season.SPRING ||
                                        background.season == Season.AUTUMN)
                                    mMod.a(screenSize.height / 480f);
                                else
                                    mMod.a(screenSize.height / 400f);
                            }

                        }

                    }
                }
            } catch (Exception im) {

            }

        }

    }

    /** Refresh display for currently shown image and its state */
	private synchronized void refreshDisplay() 
    {
    	// layoutDone stays false when nothing could be shown, which sends control to the status
    	// block near the end.
    	boolean layoutDone = false;
    	String summary = null;
    	// UNKNOWN maps to CLEAR in the provider 0 mapping below.
    	com.ixnedex.trueweather.data.WeatherCondition digestedCondition = com.ixnedex.trueweather.data.WeatherCondition.UNKNOWN;
    	
    	// Everything up to the condition mapping needs loaded data; without it only the status
    	// block, wind section and demo check run.
    	if( animator.getWeatherData() != null )
    	{
    		CurrentConditions conditions = animator.getWeatherData().getCurrent();
    		
    		// Standard weather forecast
    		if( conditions != null && config.scrolling == false )
    		{
	    		// Current conditions are shown when not scrolling; a null summary leaves
	    		// layoutDone false even though data exists.
	    		if( conditions.getSummary() != null )
	    		{
	    	    	digestedCondition = conditions.getCondition();
	    	    	forceVisible = false;
		    		summary = conditions.getSummary().toString();

		    		// Label updates need settings, layers and a built slot; without them
		    		// layoutDone is still set below.
		    		if( summary != null && settings != null && layers != null &&
		    				currentSlot != null )
		    		{
		        	    if( demoMode == false )
		        	    {
		        	    	// Stored in Celsius whatever the units, because updateWeather compares
		        	    	// it with 2 for winterFrost.
		        	    	currentTemperature = conditions.getTemperatureC();
			    	    	String temperature;
		        	    	// units 0 and 2 show Celsius, any other value Fahrenheit.
		        	    	if( settings.units == 0 || settings.units == 2 )
		        	    		temperature = conditions.getTemperatureC().toString();
		        	    	else
		        	    		temperature = conditions.getTemperatureF().toString();

		        	    	if( temperature != null )
		        	    	{
		        	    		// Pads short values to a common width: "7" becomes "    7°", "12"
		        	    		// becomes "  12°", and "-12" stays "-12°".
		        	    		if( temperature.length() == 1 )
		        	    			currentSlot.cloudSprite.a("    " +  temperature + "°");
		        	    		else if( temperature.length() == 2 )
		        	    			currentSlot.cloudSprite.a("  " +  temperature + "°" );
		        	    		else
		        	    			currentSlot.cloudSprite.a( temperature + "°" );
		        	    	}
		        	    	
		        	    	// text_pos 0 hides the temperature here, and the check two blocks down
		        	    	// hides every other label as well.
		        	    	if( settings.cloudDensity != 0 )
		        	    		currentSlot.cloudSprite.a(true);
		        	    	else
		        	    		currentSlot.cloudSprite.a(false);
		        	    	
		        	    	// Set wind speed
		        	    	int windSpeed = 0;
		        	    	// Provider 0 gives wind in mph directly; other providers have the
		        	    	// first integer parsed from the wind text, so "N at 12 km/h" gives 12,
		        	    	// and when windUnit is 0 that number is read as km/h and converted: 12
		        	    	// / 1.609 + 0.5 truncates to 7.
		        	    	if( settings.updateInterval == 0 ) 
		        	    		windSpeed = conditions.getWindMph();
		        	    	else
		        	    	{
		        	      		String windData = conditions.getWindText();
		        	      		if( windData != null )
		        	      		{
			        	        	Pattern pattern = Pattern.compile("-?\\d+");
	        	      				Matcher matcher = pattern.matcher(windData);
	        	      				if( matcher.find() )
	        	      					windSpeed = Integer.parseInt(matcher.group());

			        	    		// Kilometers per hour to miles per hour
			        	    		if( animator.windUnit == 0 )
			        	    			windSpeed = (int) ((float)(windSpeed) / 1.609344f + 0.5f);
		        	      		}
		        	    	}
		        	    	// Wind factor for the particle drift below: 10 mph gives 0.5, calm
		        	    	// gives 0.
		        	    	defaultOffset = ( (float) windSpeed / 20.0f );

		        	    	// only_deg shows just the temperature; text_pos 0 also hides the
		        	    	// remaining labels.
		        	    	if( settings.showSun == false && settings.cloudDensity != 0 )
		        	    	{
		        	    		if( summary!= null )
		        	    			currentSlot.sunSprite.a(summary);
		        	    		currentSlot.sunSprite.a(true);
		        	    		
	        	    	    	// Weather forecast wind window
	        	    	    	String windSpeedInfo = null;
	        	    	    	// Provider 0 builds the wind text itself: units 0 gives km/h,
	        	    	    	// units 1 and 2 give mph (so units 2 pairs Celsius temperatures
	        	    	    	// with mph wind), and language 2 swaps in Cyrillic unit names.
	        	    	    	if( settings.updateInterval == 0 ) 
	        	    	    	{
	        	    	    		// Format based on selected units
	        	    	    		if( settings.units == 0 )
	        	    	    		{
	        	    	    			if( cityWeather.language != 2 )
	        	    	    				windSpeedInfo = new String(cityWeather.windPrefix() + 
		        	    	    				Integer.toString(conditions.getWindKmh()) + " km/h");
	        	    	    			else
	        	    	    				windSpeedInfo = new String(cityWeather.windPrefix() + 
		        	    	    			Integer.toString(conditions.getWindKmh()) + " км/ч");
	        	    	    		}
	        	    	    		else if( cityWeather.language != 2 )
		        	    	    			windSpeedInfo = new String(cityWeather.windPrefix() +
		        	    	    				Integer.toString(conditions.getWindMph()) + " mph");
	        	    	    		else
		        	    	    		windSpeedInfo = new String(cityWeather.windPrefix() + 
		        	    	    			Integer.toString(conditions.getWindMph()) + " миль/ч");
	        	    	    	}
		        	    	    else
		        	    	    {
		        	    	    	// Other providers use their own wind text; with units 0 and
		        	    	    	// resolved language 0 the last speed given in mph is rewritten
		        	    	    	// in km/h.
		        	    	    	windSpeedInfo = conditions.getWindText();
		        	    	    	if( settings.units == 0 && (animator.resolveLanguage(settings.updateInterval) == 0 ) )
		        	    	    	{
			        	    	    	if( windSpeedInfo != null )
			        	    	    	{
			        	    	    		// Replace the speed in mph after the last "at" by km/h
			        	    	    		int at = windSpeedInfo.lastIndexOf("at");
			        	    	    		// Needs at least one character between "at " and the
			        	    	    		// last "mph". Example: "Wind: N at 10 mph" keeps
			        	    	    		// "Wind: N at ", takes "10" and ends in "16 km/h",
			        	    	    		// since 10 × 1.609 + 0.5 = 16.6; a non-numeric middle
			        	    	    		// leaves the text as received.
			        	    	    		if( at != -1 && windSpeedInfo.lastIndexOf("mph") > at + 3 )
			        	    	    		{
				        	    	    		String beginning = windSpeedInfo.substring(0, at + 3);
				        	    	    		int mph = windSpeedInfo.lastIndexOf("mph");
				        	    	    		String mile = windSpeedInfo.substring(at + 3, mph - 1);
				        	    	    		try
				        	    	    		{
				        	    	    			int kmh = (int) ((float)(Integer.parseInt(mile)) * 1.609344f + 0.5);
				        	    	    			windSpeedInfo = new String( beginning + Integer.toString(kmh) + " km/h");
				        	    	    		} catch( NumberFormatException e ) {}
			        	    	    		}
			        	    	    	}
		        	    	    	}
		        	    	    }
	        	    	    	
	        	    	    	if( windSpeedInfo != null )
	        	    	    		currentSlot.rainSprite.a(windSpeedInfo);
		        	    		// show_wind decides whether the wind line is visible.
		        	    		if( settings.showGround && windSpeedInfo != null )
		        	    			currentSlot.rainSprite.a(true);
		        	    		else
		        	    			currentSlot.rainSprite.a(false);
		        	    		
		        	    		// Humidity
		        	    		String humidity = null;
		        	    		// Provider 0 adds the localized humidity prefix; other providers
		        	    		// use the text as received.
		        	    		if( settings.updateInterval == 0 )
		        	    		{
		        	    			humidity = conditions.getHumidity();
		        	    			if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
		        	    				cityWeather.language = 0;
		        	    			humidity = new String(cityWeather.humidityPrefixes[cityWeather.language] + 
		        	    					conditions.getHumidity());
		        	    		}
		        	    		else 
		        	    		{
			        	    		humidity = conditions.getHumidity();
		        	    		}
		        	    		
		        	    		if( humidity != null )
		        	    			currentSlot.mistSprite.a(humidity);
		        	    		// show_humidity decides whether the humidity line is visible.
		        	    		if( settings.showWater && humidity != null )
		        	    			currentSlot.mistSprite.a(true);
		        	    		else
		        	    			currentSlot.mistSprite.a(false);
		        	    		
		        	    		// Calculate feels like temperature
		        	    		int humInt = 0;
		        	    		// First integer in the humidity text, e.g. "Humidity: 65%" gives
		        	    		// 65; 0 when none is found.
		        	    		if( humidity != null )
		        	    		{
		        	    			Pattern pattern = Pattern.compile("-?\\d+");
		        				    Matcher matcher = pattern.matcher(humidity);
		        				    if( matcher.find() )
		        				    	humInt = Integer.parseInt( matcher.group() );
		        	    		}
		        	    		// show_feels_like turns on the feels-like line. The formulas work
		        	    		// in Fahrenheit and mph whatever the display units.
		        	    		if( settings.showTrees )
		        	    		{
		        	    			// NWS Wind Chill algorithm and Heat index
			        	    		int tempInt = conditions.getTemperatureF();
			        	    		int feelsTemper = tempInt;
			     	        		float tempFloat = tempInt;
			     	    		    float windFloat = windSpeed;
			     	    		    float humFloat  = humInt;
			     	    		    // Wind chill applies below 72 °F with wind above 2. Example:
			     	    		    // 30 °F and 10 mph give 10^0.16 ≈ 1.445 and 35.74 + 18.65 −
			     	    		    // 51.66 + 18.53 ≈ 21.3, rounded to 21.
			     	    		    if( feelsTemper < 72 && windSpeed > 2 )
			     	    		    {		    		    		
								   		float windPwr = (float) Math.pow(windFloat, .16f);
								   		float calc = 35.74f + 0.6215f * tempFloat - 35.75f * windPwr + 0.4275f * tempFloat * windPwr;
								   		
								   		// Negative results round half away from zero as well.
								   		if( calc < 0.f )
								   			feelsTemper = (int)(calc - 0.5f);
								   		else
								   			feelsTemper = (int)(calc + 0.5f);
			     	    		    }
			     	    		    else if( tempInt >= 80 && humInt >= 40 )
			     	    		    {
			     	    		    	// Heat index applies from 80 °F with humidity of at least
			     	    		    	// 40; 72 to 79 °F, or hot but dry air, keeps the measured
			     	    		    	// value. Example: 90 °F at 60 percent gives about 98.8,
			     	    		    	// shown as 99.
			     	    		    	float heatIndex = -42.38f + 2.049f * tempFloat + 10.14f * humFloat - 0.22480f * tempFloat * humFloat -
			     	    		    		0.006838f * tempFloat * tempFloat - 0.05482f * humFloat * humFloat +	0.001228f * tempFloat * tempFloat * humFloat +
			     	    		    		0.0008528f * tempFloat * humFloat * humFloat - 0.00000199f * tempFloat * tempFloat * humFloat * humFloat;
			     	    		    	
			     	    		    	if( heatIndex < 0.f )
								   			feelsTemper = (int)(heatIndex - 0.5f);
								   		else
								   			feelsTemper = (int)(heatIndex + 0.5f);
			     	    		    }
								    
								   // Converts to Celsius, rounding away from zero: 21 °F gives −11
								   // × 5/9 ≈ −6.1, then −6.6, truncated to −6.
								   if( settings.units == 0 || settings.units == 2 )
							   			{
								   			feelsTemper -= 32;
								   			float tempCels = (float)feelsTemper * (5.0f / 9.0f);
								   			if( tempCels >= 0.f ) tempCels += 0.5f;
								   			else tempCels -= 0.5f;
								   			feelsTemper = (int ) tempCels;
								   		}
		     	    				    
	        	    		    	if( settings.units == 0 || settings.units == 2 )
						    		// Format for Celsius system
		        	    		    currentSlot.snowSprite.a(cityWeather.feelsLikePrefix() + feelsTemper + "°C");	
			     	    		    else
			     	    	    			// Feels temperature
			     	    	    	currentSlot.snowSprite.a(cityWeather.feelsLikePrefix() + feelsTemper + "°F");
			     	    		currentSlot.snowSprite.a(true);
		        	    		}
		        	    		else
		        	    			currentSlot.snowSprite.a(false);
		        	    		
		        	    		// Update date and other data windows		        	    		
		        	    		DateFormat timeFormat = new SimpleDateFormat("HH:mm");
		        	    		// show_city_update controls the update line in boltSprite.
		        	    		if( settings.showBirds )
		        	    		{
				        	    	// Request type 0 shows the station name with its observation
				        	    	// time, or the city with the fetch time once both are known.
				        	    	if( animator.lastRequestType == 0 )
				        	    	{	
				        	    		// Set last update time from reported data
					        	    	if( conditions.getStationName() != null )
				        	    		{
					        	    		if( animator.lastFetchTime == null ||
					        	    				location.cityName == null )
					        	    			currentSlot.boltSprite.a(conditions.getStationName() + " (" + 
					        	    				timeFormat.format(new Date(conditions.getTime())) + ")");
					        	    		else
					        	    			currentSlot.boltSprite.a(location.cityName + " (" + 
					        	    				timeFormat.format(animator.lastFetchTime) + ")");
					        	    		
					        	    		currentSlot.boltSprite.a(true);
				        	    		}
				        	    	}
				        	    	else if(animator.dataTime != null )
				        	    	{
				        	    		// With provider 0 a pending fetch keeps the previous text;
				        	    		// provider 1 rewrites it regardless.
				        	    		if( dataPending == false || settings.updateInterval == 1 )
				        	    		{
					        	    		// Updated table text
					        	    		if( settings.updateInterval == 0 ||
					        	    			animator.lastFetchTime == null )
					        	    		{
					        	    			// Missing current forecast time
				        	    			if( location.cityName == null )
				        	    				currentSlot.boltSprite.a(cityWeather.validAtPrefix() + timeFormat.format(animator.dataTime));
				        	    			else
			      	    	  					  	currentSlot.boltSprite.a(location.cityName + ", " + cityWeather.validAtPrefix() + 
			      	    		  					  timeFormat.format(animator.dataTime));
				        	    			}
					        	    		else if( location.cityName != null )
					        	    		{
					        	    			// While stepping through forecasts the line shows
					        	    			// the forecast time with weekday and day.month,
					        	    			// otherwise only the time.
					        	    			if( isAnimating == true )
					        	    			{
					        	    				DateFormat buffer = new SimpleDateFormat("HH:mm - E dd.MM.");
					        	    				currentSlot.boltSprite.a(location.cityName.toUpperCase() + ", " + 
					        	    						"Time "+ buffer.format(animator.dataTime));
					        	    			}
					        	    			else
					        	    				currentSlot.boltSprite.a(location.cityName.toUpperCase() + ", " + "Valid at "+
					        	    					timeFormat.format(animator.dataTime));
					        	    		}
				        	    		}
				        	    		// Made visible even when the branch above wrote nothing,
				        	    		// so the previous text stays on screen.
				        	    		currentSlot.boltSprite.a(true);
				        	    	}
				        	    	else
				        	    		currentSlot.boltSprite.a(false);
		        	    		}
		        	    		else
		        	    			currentSlot.boltSprite.a(false);
		        	    	}
		        	    	else
		        	    	{
		        	    		currentSlot.sunSprite.a(false);
		        	    		currentSlot.rainSprite.a(false);
		        	    		currentSlot.mistSprite.a(false);
		        	    		currentSlot.boltSprite.a(false);
		        	    		currentSlot.snowSprite.a(false);
		        	    	}
		        	    	
		        	    	// Label extent and positions are recomputed after the texts changed.
		        	    	computeCloudCover();	        	    
		        	    	layoutLabels();
		        	    }
		        	    else if( currentSlot != null && currentSlot.sunSprite != null )
		        	    {
		    	    		currentSlot.cloudSprite.a(false);
							currentSlot.sunSprite.a(false);
							currentSlot.rainSprite.a(false);
							currentSlot.mistSprite.a(false);
							currentSlot.boltSprite.a(false);
							currentSlot.snowSprite.a(false);
		        	    }
		    		}
		    		// Set for any non-null summary, including demo mode and the case where the
		    		// labels could not be updated.
		    		layoutDone = true;
	    		}
    		}
    	
	    	// Daily forecast
	    	else if( config.scrolling )
	    	{
	    		// Daily forecast mode: cycleIndex is 1-based and set by the tap handler, which
	    		// increments it before turning scrolling on, so it is at least 1 here; it must not
	    		// exceed the list size.
	    		ArrayList<DailyForecastItem> dfList = animator.getWeatherData().getDailyForecasts();
	    		layoutDone = true;
	    		forceVisible = false;
	    		
	    		// An empty list still counts as laid out, so no status text is shown.
	    		if( dfList.size() != 0 )
	    		{
	    			DailyForecastItem dailyForecast = dfList.get(cycleIndex - 1);
	    			if( dailyForecast != null )
	    			{
	    				// A throwaway CurrentConditions turns the forecast summary and code into a
	    				// WeatherCondition for the mapping below.
	    				CurrentConditions conditions2 = new CurrentConditions();
	    				conditions2.setCondition(dailyForecast.getSummary());
	    				conditions2.setIcon(dailyForecast.getCode());
	    		    	digestedCondition = conditions2.getCondition();
	    		    	String dateText;
	    			 	
	        			summary = dailyForecast.getSummary();
	    	    		dailyForecast.getCode();
	    	    		dateText = dailyForecast.getDayName();
	    			 	
	    			 	// Limit to 3 character representation
	    			 	if( dateText.length() > 3 )
	    			 		dateText = dateText.substring(0, 3);
	    			 	// The day name was cut to three characters above, e.g. "Monday" becomes
	    			 	// "Mon".
	    			 	currentSlot.cloudSprite.a( dateText );
	    			 	currentSlot.cloudSprite.a(true);
	    				currentSlot.sunSprite.a(summary);
	    				currentSlot.sunSprite.a(true);
		        	    // The forecast high in Celsius drives winterFrost; the wind factor is
		        	    // fixed at 0.5 for forecast days.
		        	    currentTemperature = DailyForecastItem.toCelsius(dailyForecast.getHigh());
		        	    defaultOffset = 0.5f;
		        	    
		        	    String temperature, minimumTemp;
		    	    	// Same unit rule as above: units 0 and 2 convert the high and low to
		    	    	// Celsius.
		    	    	if( settings.units == 0 || settings.units == 2 )
		    	    	{
		    	    		temperature = DailyForecastItem.toCelsius(dailyForecast.getHigh()).toString();
		    	    		minimumTemp = DailyForecastItem.toCelsius(dailyForecast.getLow()).toString();
		    	    	}
		    	    	else
		    	    	{
		    	    		temperature = dailyForecast.getHigh().toString();
		    	    		minimumTemp = dailyForecast.getLow().toString();
		    	    	}
	    			
		    	    	// Wind data field
		    	    	if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
		    	    		cityWeather.language = 0;
		    	    	// rainSprite carries the high and mistSprite the low.
		    	    	currentSlot.rainSprite.a( cityWeather.highPrefixes[cityWeather.language] + temperature + "°");
		    	    	currentSlot.rainSprite.a(true);
		    	    	
		    	    	// Humidity display data field
		    	    	if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
		    	    		cityWeather.language = 0;
		    	    	currentSlot.mistSprite.a( cityWeather.lowPrefixes[cityWeather.language] + minimumTemp + "°");
					    currentSlot.mistSprite.a(true);
					    
					    currentSlot.boltSprite.a(false);		// Not used
					    currentSlot.snowSprite.a(false);		// Not used
	    	    	}
	    		}
	    	}

	    	// The condition sets the proper bitmap layer
	        if( settings.updateInterval == 0 )
	        {
		    	// Provider 0 maps the parsed condition; anything unmatched, including UNKNOWN,
		    	// becomes CLEAR.
		    	if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.CLEAR )
		    		setWeatherType(WeatherCondition.CLEAR);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.THUNDERSTORM )
		    		setWeatherType(WeatherCondition.TSTORM);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.SNOW )
		    		setWeatherType(WeatherCondition.SNOW);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.RAIN )
		    		setWeatherType(WeatherCondition.RAIN);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.SNOW_RAIN )
		    		setWeatherType(WeatherCondition.RAIN_SNOW);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.LOW_RAIN )
		    		setWeatherType(WeatherCondition.LIGHT_RAIN);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.PARTLY_CLOUDY )
		    		setWeatherType(WeatherCondition.PARTLY_SUNNY);		
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.MOSTLY_CLOUDY )
		    		setWeatherType(WeatherCondition.MOSTLY_CLOUDY);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.MIST )
		    		setWeatherType(WeatherCondition.FOG);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.ICY_SLEET )
		    		setWeatherType(WeatherCondition.RAIN_SNOW);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.CHANCE_TSTROM )
		    		setWeatherType(WeatherCondition.TSTORM_CHANCE);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.CHANCE_RAIN )
		    		setWeatherType(WeatherCondition.CHANCE_RAIN);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.CHANCE_SNOW )
		    		setWeatherType(WeatherCondition.CHANCE_SNOW);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.FOG )
		    		setWeatherType(WeatherCondition.FOG);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.FLURRIES )
		    		setWeatherType(WeatherCondition.LIGHT_SNOW);
		    	else if( digestedCondition == com.ixnedex.trueweather.data.WeatherCondition.CLOUDY )
		    		setWeatherType(WeatherCondition.CLOUDY);
		    	else
		    		setWeatherType(WeatherCondition.CLEAR); // Default
	        }
	        else if( settings.updateInterval == 1 && summary != null )
	        {
		    	// Provider 1 matches the summary text case-insensitively; an unmatched summary
		    	// leaves the current condition as it was, since setWeatherType is not called.
		    	if( summary.equalsIgnoreCase("Partly Sunny") )
		    		setWeatherType(WeatherCondition.PARTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Scattered Thunderstorms") )
		    		setWeatherType(WeatherCondition.TSTORM_CHANCE);
		    	else if( summary.equalsIgnoreCase("Showers") )
		    		setWeatherType(WeatherCondition.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Rain Showers") )
		    		setWeatherType(WeatherCondition.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Scattered Showers") )
		    		setWeatherType(WeatherCondition.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Rain and Snow") )
		    		setWeatherType(WeatherCondition.RAIN_SNOW);
		    	else if( summary.equalsIgnoreCase("Overcast") )
		    		setWeatherType(WeatherCondition.CLOUDY);
		    	else if( summary.equalsIgnoreCase("Light Snow") )
		    		setWeatherType(WeatherCondition.LIGHT_SNOW);
		    	else if( summary.equalsIgnoreCase("Freezing Drizzle") )
		    		setWeatherType(WeatherCondition.RAIN);
		    	else if( summary.equalsIgnoreCase("Drizzle") )
		    		setWeatherType(WeatherCondition.RAIN);
		    	else if( summary.equalsIgnoreCase("Chance of Rain") )
		    		setWeatherType(WeatherCondition.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Chance of Showers") )
		    		setWeatherType(WeatherCondition.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Sunny") )
		    		setWeatherType(WeatherCondition.CLEAR);
		    	else if( summary.equalsIgnoreCase("Clear") )
		    		setWeatherType(WeatherCondition.CLEAR);
		    	else if( summary.equalsIgnoreCase("Mostly Sunny") )
		    		setWeatherType(WeatherCondition.MOSTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Mostly Clear") )
		    		setWeatherType(WeatherCondition.MOSTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Partly Cloudy") )
		    		setWeatherType(WeatherCondition.PARTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Mostly Cloudy") )
		    		setWeatherType(WeatherCondition.MOSTLY_CLOUDY);
		    	else if( summary.equalsIgnoreCase("Chance of Storm") )
		    		setWeatherType(WeatherCondition.CHANCE_STORM);
		    	else if( summary.equalsIgnoreCase("Rain") )
		    		setWeatherType(WeatherCondition.RAIN);
		    	else if( summary.equalsIgnoreCase("Chance of Snow") )
		    		setWeatherType(WeatherCondition.CHANCE_SNOW);
		    	else if( summary.equalsIgnoreCase("Cloudy") )
		    		setWeatherType(WeatherCondition.CLOUDY);
		    	else if( summary.equalsIgnoreCase("Mist") )
		    		setWeatherType(WeatherCondition.FOG);
		    	else if( summary.equalsIgnoreCase("Storm") )
		    		setWeatherType(WeatherCondition.STORM);
		    	else if( summary.equalsIgnoreCase("Thunderstorm") )
		    		setWeatherType(WeatherCondition.TSTORM);
		    	else if( summary.equalsIgnoreCase("Chance of TStorm") )
		    		setWeatherType(WeatherCondition.TSTORM_CHANCE);
		    	else if( summary.equalsIgnoreCase("Sleet") )
		    		setWeatherType(WeatherCondition.RAIN_SNOW);
		    	else if( summary.equalsIgnoreCase("Snow") )
		    		setWeatherType(WeatherCondition.SNOW);
		    	else if( summary.equalsIgnoreCase("Icy") )
		    		setWeatherType(WeatherCondition.CLEAR);
		    	else if( summary.equalsIgnoreCase("Dust") )
		    		setWeatherType(WeatherCondition.FOG);
		    	else if( summary.equalsIgnoreCase("Smoke") )
		    		setWeatherType(WeatherCondition.FOG);
		    	else if( summary.equalsIgnoreCase("Haze") )
		    		setWeatherType(WeatherCondition.FOG);
		    	else if( summary.equalsIgnoreCase("Flurries") )
		    		setWeatherType(WeatherCondition.SNOW);
		    	else if( summary.equalsIgnoreCase("Light Rain") )
		    		setWeatherType(WeatherCondition.LIGHT_RAIN);
		    	else if( summary.equalsIgnoreCase("Snow Showers") )
		    		setWeatherType(WeatherCondition.CHANCE_SNOW);
		    	else if( summary.equalsIgnoreCase("Hail") )
		    		setWeatherType(WeatherCondition.CLOUDY);
		    	else if( summary.equalsIgnoreCase("Fog") )
		    		setWeatherType(WeatherCondition.FOG);
	        }
    	}
    	
    	// Status block: shows "  --°" and a message chosen from network, location and loading
    	// state.
    	if( layoutDone == false )
    	{
    		// No weather forecast loaded or a problem in loading it
	        currentTemperature = 0;
	        defaultOffset = 0.5f;
	        currentSlot.cloudSprite.a("  --°");
	        currentSlot.cloudSprite.a(true);
	        // Being offline takes precedence over the location checks.
	        if( isNetworkAvailable() == false )	// There is no functional internet connection
	        {
		        currentSlot.sunSprite.a( cityWeather.offlineSummary() );
		        currentSlot.sunSprite.a(true);
		        currentSlot.rainSprite.a( cityWeather.waitMessage() );
	        }
	        else if( location.hasLocation() == false )	// There is active connection, but no last known location
	        {
	        	// Use stored fallback texts if the pref is set active
	        	if( settings.showClouds && 
	        			animator.selectedIndex == 0 )
	        	{
	        		// With auto_loc on and the first city selected, localized fallback texts are
	        		// shown instead of No data.
	        		if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
	        			cityWeather.language = 0;
	        		currentSlot.sunSprite.a(cityWeather.fallbackSummaries[cityWeather.language]);
	 		        currentSlot.sunSprite.a(true);
	 		        if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
	 		        	cityWeather.language = 0;
	 		        currentSlot.rainSprite.a(cityWeather.fallbackMessages[cityWeather.language]);
	        	}
	        	else
	        	{
			        currentSlot.sunSprite.a( "No data" );
			        currentSlot.sunSprite.a(true);
			        currentSlot.rainSprite.a( cityWeather.noDataMessage() );
	        	}
	        }
	        else
	        {
		        // Reports Loading... while the loader is busy or before the first pass through
		        // this block, and No data afterwards.
		        if( animator != null )
		        	if( ( animator.loading || initialized == true ) == false )
		        	{
		         	   currentSlot.sunSprite.a( "No data" );
		         	   currentSlot.rainSprite.a( cityWeather.noDataMessage() );
		        	}
		        	else
		        	{
		     	       currentSlot.sunSprite.a( "Loading..." );
		     	       currentSlot.rainSprite.a( cityWeather.waitMessage() );
		        	}
		        else
		        {
	         	   currentSlot.sunSprite.a( "No data" );
	         	   currentSlot.rainSprite.a( cityWeather.noDataMessage() );	        	
		        }
		        
		        // No need to show that information repeatedly if it was just loaded
		        initialized = false;
		        currentSlot.sunSprite.a(true);
	        }
	        currentSlot.rainSprite.a(true);
	        currentSlot.mistSprite.a(false);
	        currentSlot.boltSprite.a(false);
	        currentSlot.snowSprite.a(false);
	        
	        // forceVisible makes layoutLabels place rainSprite, which holds the message, even with
	        // show_wind off.
	        computeCloudCover();

	        // Force the main layout computation to happen
	        forceVisible = true;
    	}

    	// Wind data is used to move rain and wind to be relevant
    	if( background != null && background.sprite != null )
    	{
    		// windVal turns the wind factor into pixels of drift: the background sprite's u() ×
    		// g() times defaultOffset times 0.221. With u() × g() of 2000 and defaultOffset 0.5 it
    		// is 221.
    		float windVal = background.sprite.u() * defaultOffset * 0.13f * background.sprite.g() * 1.7f;

    		// Set current wind speed to move it around with falling snow in springtime
    		if( background.season == Season.SPRING && layers != null && layers[21] != null )
    		{
        		q linearInitializer = (q) layers[21].particleLayers[0];
        		org.anddev.andengine.d.b.b.a angleInfo = (org.anddev.andengine.d.b.b.a) layers[21].particleLayers[2];
        		layers[21].sprites[0].maxVelocity = 0.1f + defaultOffset / 0.25f;
        		layers[21].sprites[0].minVelocity = layers[21].sprites[0].maxVelocity / 2.0f;
        		
				if( linearInitializer != null )
				{
	            	linearInitializer.a(windVal / 2.0f, 0.7f * windVal / 2.0f, screenSize.height / 7.0f * sceneScale, 
	                		screenSize.height / 4.0f * sceneScale); 
					angleInfo.a(windVal / 4.0f, windVal / 2.0f);
	            }
    		}
    		
    		// Move sun according to wind data
        	if( layers != null )
        	{
            	float reference = screenSize.width / 2.0f;
            	float interval = background.sprite.u() * background.sprite.g();
            	float angle = (float) Math.atan2(screenSize.height / 1.7f, // Angle
        			windVal ); 
            	float newX = - (float) Math.tan(angle - 1.5705f) * 
        			(screenSize.height + 100.0f);	// Add some lag margins to always be visible
            	
            	float x1 = interval + newX;
            	float x2 = reference - newX / 2.0f;
            	
        		if( layers[8] != null )
        		{
	        		h scale = (h) layers[8].particleLayers[0];
	        		k angleRotate = (k) layers[8].particleLayers[1]; 
	        		if( scale != null )
	            		scale.a(1.5f * windVal, 1.5f * windVal );
	        		if( angleRotate != null )
	              	{
	        			org.anddev.andengine.d.b.a.e motionPath = (org.anddev.andengine.d.b.a.e) layers[8].sprites[0].p(); 
	        			motionPath.a(x2, -100.0f);
	 	  	           	motionPath.d(x1);		// Target
	 	  	           	// Initial height for the sun to take completly from the 'off-screen'
	 	  	          	motionPath.e(100.0f); 
	        			angleRotate.a( (float) Math.toDegrees(angle) + 90.0f );
	        		}
        		}
        		
        		// Move rain according to wind data
                float time = windVal / 3.4f;
        		angle = (float) Math.atan2(screenSize.height / 5.0f, // Angle
            			time ); 
                newX =  (float) Math.tan(angle - 1.5705f) * 
            			(screenSize.height + 100.0f);	// Add some lag margins to always be visible
            	reference = screenSize.width / 2.0f;
            	interval = background.sprite.u() * background.sprite.g();
                x1 = interval + newX;
               	x2 = reference + newX / 2.0f;
            	
        		if( layers[13] != null )
        		{
            		q rainArea = (q) layers[13].particleLayers[0];
            		if( rainArea != null )
            		{		
            			org.anddev.andengine.d.b.a.e motionPath = (org.anddev.andengine.d.b.a.e) layers[13].sprites[0].p(); 
            			motionPath.a(x2, -100.0f);
     	  	           	motionPath.d(x1);		// Target
     	  	           	// Initial height for the rain to take completly from the 'off-screen'
     	  	          	motionPath.e(100.0f); 
     	  	          
     	  	          	float rainSpeed = background.sprite.u() * background.sprite.g() / 50.0f;     	  	          		
             			rainArea.a( time + rainSpeed, time / 2.0f - rainSpeed);
            			org.anddev.andengine.d.b.b.a angleInfo = (org.anddev.andengine.d.b.b.a) layers[13].particleLayers[1]; 
            			angleInfo.a( time / 3.0f, time / 6.0f );
            		}
	           	}
        	}
       	}

    	if( demoMode )
    	{
			if( !isEnabled )
				showTitledMessage("DEMO ...", "License error...");
			else
				showTitledMessage("DEMO ...", "");
    	}
		else
		{
     	   resetSpriteScales();
		}
    }

	private void resetSpriteScales() {
		if(currentSlot!=null) {
			if (currentSlot.sunSprite!=null) {
				currentSlot.sunSprite.d(1.0f);
				currentSlot.sunSprite.a(1.0f,1.0f,1.0f);
				currentSlot.snowSprite.d(1.0f);
				currentSlot.snowSprite.a(1.0f,1.0f,1.0f);
				currentSlot.rainSprite.d(1.0f);
				currentSlot.rainSprite.a(1.0f,1.0f,1.0f);
				currentSlot.mistSprite.d(1.0f);
				currentSlot.mistSprite.a(1.0f,1.0f,1.0f);
			}
		}
	}

	private void toggleRefresh() {
		if(settings.updateInterval==1) {
			if(isAnimating) {
				boolean doAnimation = animator.tryNextForecast();
				if(!doAnimation) {
					isAnimating = false;
					animator.resetRetry();
					applyTimeOfDay(false,null);
					refreshWeather();
					updateSunPosition((Date)null);
					updateWeather();
				} else {
					refreshWeather();
					updateSunPosition(animator.dataTime);
					applyTimeOfDay(false,animator.dataTime);					
					updateWeather();
				}
			} else {
				isAnimating = true;
				boolean doAnimation = animator.tryNextForecast();
				if(!doAnimation) {
					isAnimating = false;
					animator.resetRetry();
					applyTimeOfDay(false,null);
					refreshWeather();
					updateSunPosition((Date)null);
					updateWeather();
				} else {
					refreshWeather();
					updateSunPosition(animator.dataTime);
					applyTimeOfDay(false,animator.dataTime);					
					updateWeather();
				}
			}
		}
	}
	
	final boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	         = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(connectivityManager==null) {
	    	return false;
	    }
	    if(connectivityManager.getActiveNetworkInfo()==null) {
	    	return false;
	    }
	    if(!connectivityManager.getActiveNetworkInfo().isAvailable()) {
	    	return false;
	    }
	    if(!connectivityManager.getActiveNetworkInfo().isConnected()) {
	    	return false;
	    }
	    return true;
	}

	// pulls a factor towards 1.0 by the scene scale
	final float applySceneScale(float factor) {
		return 1.0f - (1.0f - factor) * sceneScale;
	}

	@Override
	public final org.anddev.andengine.c.a_2 a() {
		CityQueryCallback provider = new CityQueryCallback(getApplicationContext(),weatherListener,cityWeather); 
		
		animator = new ForecastLoader(getApplicationContext(),
				provider,
				cityWeather); 
		prefs = this.getSharedPreferences("livewallpapertemplatesettings", MODE_PRIVATE);
		
	    initialized = true;
		
		SharedPreferences.Editor editor;
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		try {
			// getSize needs API 13, older
			// devices use getWidth and getHeight.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Point size = new Point();
				display.getSize(size);
				screenSize.width = size.x;
				screenSize.height = size.y;
			} else {
				screenSize.width = display.getWidth();
				screenSize.height = display.getHeight();
			}			
		} catch (NoSuchMethodError e) {
			screenSize.width = display.getWidth();
			screenSize.height = display.getHeight();
			if(screenSize.width<50) {
				screenSize.width = 480;
				screenSize.height = 800;
			}
			
		} 
		
		String value = prefs.getString("24_colors", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("24_colors", "true");
	    	 editor = prefs.edit();
	    	 editor.putString("24_colors", "true");
	    	 editor.commit();	
	     }
	    RenderOptions.trueColor = Boolean.valueOf(value);
	    	
	     value = prefs.getString("auto_loc", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("auto_loc", "true");
	    	 editor = prefs.edit();
	    	 editor.putString("auto_loc", "true");
	    	 editor.commit();
	     }
	     settings.showClouds = Boolean.valueOf(value);

	     value = prefs.getString("doubletap_mode", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("doubletap_mode", "1");
	    	 editor = prefs.edit();
	    	 editor.putString("doubletap_mode", "1");
	    	 editor.commit();
	     }
	     settings.rainDensity = Integer.valueOf(value);
	   
	     value = prefs.getString("tripletap_mode", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("tripletap_mode", "2");
	    	 editor = prefs.edit();
	    	 editor.putString("tripletap_mode", "2");
	    	 editor.commit();
	     }
	     settings.snowDensity = Integer.valueOf(value);
	    
		 value = prefs.getString("to_gpu", "noexist");
	     if(value.equals("noexist")) {
	    	 editor = prefs.edit();
	    	 editor.putString("to_gpu", "false");
	    	 editor.commit();
	    	 RenderOptions.toGpu = false;
	     } else {
	         RenderOptions.toGpu = Boolean.valueOf(value);
	     }
		
	    animator.setQuery(prefs.getString("city", ""),0); 
	     animator.setQuery(prefs.getString("city2", ""),1);
	     settings.updateInterval = Integer.valueOf(prefs.getString("provider", "0") );
	    settings.textScale = Integer.valueOf( prefs.getString("sun_direction", "0") );
	    
	     animator.setLanguage(Integer.valueOf(prefs.getString("language", "-1") ).intValue());
	     
	     cityWeather.language = animator.resolveLanguage(settings.updateInterval);
	     
	     String value1 = prefs.getString("units", "NoExist");
	     
	     if(value1!=null) {
	    	 if(value1.equals("NoExist")) {
	    		 unitsMissing = true;
	    	 } else {
	    		 unitsMissing = false;
	    	 }
	     } else {
	    	 unitsMissing = false;
	     }	     
	     settings.units = Integer.valueOf(prefs.getString("units", "0") );
	    
	     animator.windUnit = settings.units;
	     settings.cloudDensity = Integer.valueOf(prefs.getString("text_pos", "1") );  
	     
	     if(settings.cloudDensity > 12) {
	    	 settings.cloudDensity = settings.cloudDensity-12;
	   	  	editor = prefs.edit();
		  	editor.putString("text_pos", Integer.toString(settings.cloudDensity));
		  	editor.commit();
	     }
	     
	     settings.showSun = Boolean.valueOf( prefs.getString("only_deg", "false") );
	     settings.showStars = Boolean.valueOf( prefs.getString("moon_phase", "true") );
	     settings.showLightning = Boolean.valueOf( prefs.getString("spring_en", "true") );
	     settings.showFog = Boolean.valueOf( prefs.getString("summer_en", "true") );
	     settings.showWind = Boolean.valueOf( prefs.getString("autumn_en", "true") );
	     
	     settings.showRain = Boolean.valueOf( prefs.getString("winter_en", "true") );
	     settings.showTrees = Boolean.valueOf( prefs.getString("show_feels_like", "true") );
	     settings.showGround = Boolean.valueOf( prefs.getString("show_wind", "true") );
	     settings.showWater = Boolean.valueOf( prefs.getString("show_humidity", "true") );
	     settings.showBirds = Boolean.valueOf( prefs.getString("show_city_update", "true") );
	     
	     settings.timeOfDayMode = Integer.valueOf(prefs.getString("force_update", "0") );
	     settings.particleCount = Integer.valueOf(prefs.getString("fps", "40"));    
	     
	     if(screenSize.width > 1024 || screenSize.height > 1024) {
	    	 settings.brightness = (Integer.valueOf(prefs.getString("scene_scale", "75") ))/100.0f;
	     } else {
	    	 settings.brightness = (Integer.valueOf(prefs.getString("scene_scale", "100") ))/100.0f;
	     }
	     
	     if(Integer.valueOf(prefs.getString("scene_scale", "0") ) == 0) {
	    	 editor = prefs.edit();
	    	 if(settings.brightness < 0.90f) {
	    		 editor.putString("scene_scale", Integer.toString(75));
	    	 } else {
	    		 editor.putString("scene_scale", Integer.toString(100));
	    	 }     	 
		  	 editor.commit();
	     }
	     
	     sceneScale = settings.brightness;
	     settings.contrast = (Integer.valueOf(prefs.getString("moon_scale", "75") ))/100.0f;
	    settings.speedFactor = (Integer.valueOf(prefs.getString("text_scale", "75") ))/100.0f;
		settings.colorScheme = Integer.valueOf(prefs.getString("text_color", "0") );
		
		if(Integer.valueOf(prefs.getString("birds", "0") ) == 0) {
			settings.debugMode = false;
		} else {
			settings.debugMode = true;
		} 
		
		settings.detailLevel = Integer.valueOf(prefs.getString("scene_darkness", "3"));
		settings.smoothAnimation = Boolean.valueOf( prefs.getString("blue_darkness", "true") );
		settings.fullscreen = Boolean.valueOf( prefs.getString("low_graphics", "false") );
		
		screenSize.scale = 3.0f; 
		lastUpdateTime= 0; 		
		
		display.getMetrics(screenSize.displayMetrics);
		
		value = prefs.getString("camera", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("camera", "1");
	    	 editor = prefs.edit();
	    	 editor.putString("camera", "1");
	    	 editor.commit();
	     }
	   
		screenSize.gestureHandler.setCameraMode(Integer.valueOf(value).intValue());
		
        for(int i=0; i < altSpriteIds.length; i++) {
        	altSpriteIds[i] = 0;
        }
        
		initialRotation = display.getRotation();
		currentRotation = display.getRotation();
		
		if(hourlyEnabled) {
			String deviceID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
			imageLoader = new GameStateListener(this, (byte) 0);
			imageCache = new com.a.a.b.a.i(this, 
	    			new com.a.a.b.a.t(
	    					this, 
	    					new com.a.a.b.a.a_2(
	    							TrueWeatherActivity.keySalt, 
	    							getPackageName(), 
	    							deviceID)),
	    							"YOUR_LICENSE_PUBLIC_KEY");
			imageCache.a(imageLoader);
		}
		
		cameraScene = new org.anddev.andengine.c.a.a_2(screenSize.width, screenSize.height);
		screenSize.setTouchListener(cameraScene);
		
		org.anddev.andengine.c.c.a_2 injectedCamera = new org.anddev.andengine.c.c.a_2(this.bufferManager, new org.anddev.andengine.c.c.a.b((int)screenSize.width, (int)screenSize.height), cameraScene);
		return new org.anddev.andengine.c.d(injectedCamera,settings.particleCount);
	}
		
		public final e createTextureRegion(int[] k, org.anddev.andengine.opengl.c.a.a.a.a.e ourAsset) {
			final org.anddev.andengine.opengl.c.a.a.a_2 texture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256, org.anddev.andengine.opengl.c.f.f);
			org.anddev.andengine.opengl.c.a.a.a.b packer = new org.anddev.andengine.opengl.c.a.a.a.b();
			final org.anddev.andengine.opengl.c.d.b net = org.anddev.andengine.opengl.c.a.a.b.a(texture, 
					new org.anddev.andengine.opengl.c.a.a.a.a.d(packer, 
							new org.anddev.andengine.opengl.c.a.a.a.a.a.b(), 
							k, 
							ourAsset));
				
				I.f().a(texture);
				org.anddev.andengine.d.f.d sprite = new BlendedSprite(this, screenSize.width, screenSize.height, net);
				// multiplicative blending: GL_DST_COLOR, GL_ZERO
				sprite.a(GL10.GL_DST_COLOR, GL10.GL_ZERO);
				return new e(sprite);
		
		}

	@Override
	public final void a(int pWidth, int pHeight) {
		currentRotation = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			
			if(pWidth!=screenSize.width) {	
				if(isAnimating) {
					isAnimating = false;			
					animator.resetRetry();
					refreshWeather();		
					updateSunPosition((Date)null);
					layoutLabels();
				}
				if(config.scrolling) {
						config.scrolling = false;	
						cycleIndex=0;
						refreshWeather();
						layoutLabels();
				}
				screenSize.width = pWidth;
				screenSize.height = pHeight;
				
				cameraScene.a(screenSize.width, screenSize.height);			
				fitBackground();
				applyLayout(backgroundLayers[0]);
				rebuildSlots();
				updateWeather();
				layoutLabels();
				screenSize.requestStop();
			}
	}
	
	@Override
	public final void a(MotionEvent pMotionEvent) {
		super.a(pMotionEvent);
		screenSize.onTouchEvent(pMotionEvent);
	}
	
	public final void setWeatherType(WeatherCondition weather) {
		
		if(background!=null) {
			this.condition = weather;
			if(this.condition == WeatherCondition.CLEAR) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.MOSTLY_SUNNY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.PARTLY_SUNNY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.MOSTLY_CLOUDY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.CLOUDY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.RAIN) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.STORM) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.CHANCE_STORM) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.TSTORM) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.TSTORM_CHANCE) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.LIGHT_RAIN) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.CHANCE_RAIN) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.FOG) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.RAIN_SNOW) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.SNOW) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.CHANCE_SNOW) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.LIGHT_SNOW) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			}
			if(scene!=null) {
				scene.a(background.weatherLayer);
				
				updateSunPosition((Date)null);
				updateWeather();
			}
		}
	}
	
	public final void updateSunPosition(Date time) {		
		
		float m = 16.0f;
		float k = 21.0f;
		if(background!=null) {
			if(!demoMode && !config.scrolling ) {
				int h; int i;
				if(time==null) {
					Calendar c = Calendar.getInstance();
					h = c.get(Calendar.HOUR_OF_DAY);
					i = c.get(Calendar.MINUTE);				
				} else {
					h = time.getHours();
					i = time.getMinutes();
				}
				
				if(dayPanel!=null) { //Sun Times might be null
					//calculate time dependant sun position
					if(dayPanel.sunriseMinute==-1 || dayPanel.sunsetMinute==-1) {
						background.demoHour = h + i/60.0f;
						background.demoHour = background.demoHour-6.0f;
						if(background.demoHour<0.0f) {
							background.demoHour = background.demoHour + 24.0f; 	//00 - 06 = -6;
						}
					} else {
						float sunHour = h*60+i;	
						float newSunPosition;
						if(dayPanel.sunriseMinute<=dayPanel.sunsetMinute) {
							if(sunHour >= dayPanel.sunriseMinute && sunHour < dayPanel.sunsetMinute) {
								float dayOffset = dayPanel.sunriseMinute;
								newSunPosition = (sunHour-dayOffset) * (12.0f / (dayPanel.sunsetMinute-dayOffset)) + 0.0f;
								k = 21.0f;
								m = 16.0f;
							} else {
								float dayOffset = dayPanel.sunsetMinute;
								float nextSunrise = dayPanel.sunriseMinute+24*60;
								float newSunHour = sunHour < dayOffset ? sunHour + 1440.0f : sunHour;
								newSunPosition = (newSunHour-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
								if(newSunPosition>=24.0f) {
									newSunPosition = 0.0f;
								}
								if(dayPanel.duskMinute != -1) {
									float dusk = dayPanel.duskMinute;
									m = ((dusk < dayOffset ? dusk + 1440.0f : dusk)-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
									float dawn = dayPanel.dawnMinute;
									k = ((dawn < dayOffset ? dawn + 1440.0f : dawn)-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
								} else {
									k = 21.0f;
									m = 16.0f;
								}
							}
						} else if(!(sunHour >= dayPanel.sunriseMinute) && !(sunHour < dayPanel.sunsetMinute)) {
							float dayOffset = dayPanel.sunsetMinute;
							float nextSunrise = dayPanel.sunriseMinute;
							newSunPosition = (sunHour-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
							if(dayPanel.dawnMinute != -1) {
								m = (dayPanel.duskMinute-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
								k = (dayPanel.dawnMinute-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
							} else {
								k = 21.0f;
								m = 16.0f;
							}
						} else {
							float local = dayPanel.sunriseMinute;
							float newSunHour = sunHour < local ? sunHour + 1440.0f : sunHour;
							newSunPosition = (newSunHour-local) * (12.0f / (dayPanel.sunsetMinute+24*60-local)) + 0.0f;
							if(newSunPosition>=24.0f) {
								newSunPosition = 0.0f;
							}
							k = 21.0f;
							m = 16.0f;
						}
						background.demoHour = newSunPosition;
					}							
				} else {
					background.demoHour = h + i/60.0f;
					background.demoHour = background.demoHour-6.0f;
					if(background.demoHour<0.0f) {
						background.demoHour = background.demoHour + 24.0f; 	//00 - 06 = -6;	
					}					
				}			
			} else if(config.scrolling) {
				background.demoHour = 6.0f;
			}
			// Sun position is a number between 0.0f .. 24
			if(background.demoHour<=6.0f) {
				background.intensity = background.demoHour * 0.11666f + 0.3f;
			} else if(background.demoHour>6.0f && background.demoHour<=12.0f) {
				background.intensity = (12.0f - background.demoHour) * 0.11666f + 0.3f;
			} else if(background.demoHour>12.0f && background.demoHour<=m) {
				background.intensity = (m - background.demoHour) * 0.3f / (m - 12.0f);
			} else if(background.demoHour>m && background.demoHour<=k) {
				background.intensity = 0.0f;
			} else if(background.demoHour>k && background.demoHour<=24.0f) {
				background.intensity = (background.demoHour - k) * 0.3f / (24.0f - k);
			}
			
			int seasonIndex = background.season.ordinal();
			if(frameCounter != seasonIndex) {
				frameCounter = seasonIndex;
				if(seasonIndex==2) { 
					background.shadowLevel = 0.0f;
				} else if(seasonIndex==3)	{
					background.shadowLevel = 0.4f;
				} else {
					background.shadowLevel = 0.5f;
				}
			}

			if(settings.detailLevel==0) {
				if(background.season==Season.WINTER && background.intensity < 0.10f) {
					background.intensity = 0.10f;
				}
			} else if(settings.detailLevel==1) {
				if(background.intensity < 0.06f) {
					background.intensity = 0.06f;
				}
			} else if(settings.detailLevel==2) {
				if(background.intensity < 0.09f) {
					background.intensity = 0.09f;
				}
			} else if(settings.detailLevel==3) {
				if(background.intensity < 0.13f) {
					background.intensity = 0.13f;
				}
			} else if(settings.detailLevel==4 && background.intensity < 0.15f) {
				background.intensity = 0.15f;
			}
		}
	}

	public final void updateSeason(boolean forceDraw) {
		Calendar calendar = Calendar.getInstance();
		Season oldSeason = Season.SPRING;
		
		boolean northHemisphere = location.hasLocation() ? location.latitude >= 0.0 : true;
		// day number is month * 32 + day: 116 = Mar 20, 213 = Jun 21, 310 = Sep 22, 405 = Dec 21
		int monthNumber = (calendar.get( Calendar.MONTH ) + 1) * 32;
		int dayNumber = calendar.get( Calendar.DATE ) + monthNumber;
		
		if(!settings.showRain && !settings.showFog && !settings.showWind && !settings.showLightning) {
			settings.showRain = true;
			settings.showLightning = true;
			settings.showWind = true;
			settings.showFog = true;
		}	
		
		if(northHemisphere) {
			oldSeason = Season.WINTER;
			if( dayNumber >= 116 && dayNumber < 405 ) {
				if(dayNumber >= 116 && dayNumber < 213 ) {
					if(settings.showLightning) {
						oldSeason = Season.SPRING;
					} else if(settings.showRain) {
						oldSeason = Season.WINTER;
					} else if(settings.showFog) {
						oldSeason = Season.SUMMER;
					} else {
						oldSeason = Season.AUTUMN;
					}
				} else if(dayNumber >= 213 && dayNumber < 310) {			
					if(settings.showFog) {
						oldSeason = Season.SUMMER;
					} else if(settings.showLightning) {
						oldSeason = Season.SPRING;
					} else if(!settings.showWind) {
						oldSeason = Season.WINTER;
					} else {
						oldSeason = Season.AUTUMN;
					}
				} else if(dayNumber >= 310 && dayNumber < 405) {
					if(!settings.showWind) {
						if(settings.showFog) {
							oldSeason = Season.SUMMER;
						} else if(settings.showRain) {
							oldSeason = Season.WINTER;							
						} else {
							oldSeason = Season.SPRING;
						}
					} else {					
						oldSeason = Season.AUTUMN;
					}
				} 
			} else if(settings.showRain) {
				oldSeason = Season.WINTER;
			} else if(!settings.showWind) {
				if(settings.showLightning) {
					oldSeason = Season.SPRING;
				} else {
					oldSeason = Season.SUMMER;
				}
			} else {
				oldSeason = Season.AUTUMN;
			}
		} else if( dayNumber >= 116 && dayNumber < 405 ) {
			if(dayNumber >= 116 && dayNumber < 213 ) {
				if(!settings.showWind) {
					if(settings.showFog) {
						oldSeason = Season.SUMMER;
					} else if(settings.showRain) {
						oldSeason = Season.WINTER;
					} else {
						oldSeason = Season.SPRING;
					}
				} else {
					oldSeason = Season.AUTUMN;
				}
			} else if(dayNumber >= 213 && dayNumber < 310) {
				if(settings.showRain) {
					oldSeason = Season.WINTER;
				} else if(!settings.showWind) {
					if(settings.showLightning) {
						oldSeason = Season.SPRING;
					} else {
						oldSeason = Season.SUMMER;
					}
				} else {
					oldSeason = Season.AUTUMN;
				}
			} else if(dayNumber >= 310 && dayNumber < 405) {
				if(settings.showLightning) {
					oldSeason = Season.SPRING;
				} else if(settings.showRain) {
					oldSeason = Season.WINTER;
				} else if(settings.showFog) {
					oldSeason = Season.SUMMER;
				} else {
					oldSeason = Season.AUTUMN;
				}
			}
		} else if(settings.showFog) {
			oldSeason = Season.SUMMER;
		} else if(settings.showLightning) {
			oldSeason = Season.SPRING;
		} else if(!settings.showWind) {
			oldSeason = Season.WINTER;
		} else {
			oldSeason = Season.AUTUMN;
		}
		
		if(oldSeason!=background.season || forceDraw) {
			if(layers!=null && layers[16]!=null) {
				for(int i = 0; i < layers[16].rainSprites.length; i++) {
					layers[16].rainSprites[i].a_(-50000.0f, 200.0f);
					layers[16].speeds[i] = 1.0f;
				}
			}

			background.season = oldSeason;
			loadBackground();
		}
	}

    public final void applyTimeOfDay(boolean demo, Date time)
    {
    	 
    	int timeSlot = this.getTimeSlot(time);
    			 
    	if (this.background != null)
    	{
    		if (demo)
    		{
    			 timeSlot = 4;
    		}
    		    		
    		this.background.moonPhase = timeSlot; 
    		
    		if (this.layers != null && this.layers[6] != null && this.layers[6].particleTextures[0] != null)
    		{
    			this.layers[6].particleTextures[0].b(timeSlot);
    		}
    	}
    }
    
    @Override
    public final void b()
    {
    	org.anddev.andengine.opengl.c.a.a.b.a("gfx/"); 
    		
    	for (int i = 0; i < this.backgroundLayers.length; i++)
    	{
    		this.backgroundLayers[i] = new ParticlePool(this);
    	}
    	    		
    	this.background = new PageChangeListener(this);
    	this.location = new LocationTracker(this, this);
    		
    	this.screenSize.setPageListener(this.background);
    		
    	if (settings.showClouds)
    	{
    		new GpsRegistrar().register(this.getApplicationContext(), this.location.gpsListener);
    	}
    		
    	this.location.updateLocation();
    	this.updateSeason(true);
    		  		 
    	this.background.pageIndex = 0; 
    	this.iconSet.prepareSky();

    	this.background.scale = 1.0f;
    	this.background.moonPhase = 0;
    		
    	this.background.enabled = true;
    	this.background.alpha = 4.0f;
    	this.background.offset = 0.0f;
    		
    	this.cloudSprites = new SkyLayerSet[5];
    		
    	this.cloudSprites[0] = new SkyLayerSet(this);
    	this.cloudSprites[0].layers = new SkyLayer2[6];  
    	this.cloudSprites[0].layers[0] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[0].x = 1.0f;
    	this.cloudSprites[0].layers[0].y = 0.70f;
    	this.cloudSprites[0].layers[0].width = 1.0f;
    	this.cloudSprites[0].layers[0].height = 1.0f;  
    		 
    	this.cloudSprites[0].layers[1] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[1].x = 0.5f;
    	this.cloudSprites[0].layers[1].y = 0.65f;
    	this.cloudSprites[0].layers[1].width = 0.85f;
    	this.cloudSprites[0].layers[1].height = 0.85f; 
    		
    	this.cloudSprites[0].layers[2] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[2].x = 0.4f;
    	this.cloudSprites[0].layers[2].y = 0.469f;
    	this.cloudSprites[0].layers[2].width = 0.67f;
    	this.cloudSprites[0].layers[2].height = 0.67f;
    		 
    	this.cloudSprites[0].layers[3] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[3].x = 0.3f;
    	this.cloudSprites[0].layers[3].y = 0.922f;
    	this.cloudSprites[0].layers[3].width = 0.58f;
    	this.cloudSprites[0].layers[3].height = 0.24f;
    		   
    	this.cloudSprites[0].layers[4] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[4].x = 0.2f;
    	this.cloudSprites[0].layers[4].y = 0.38f;
    	this.cloudSprites[0].layers[4].width = 0.4f;
    	this.cloudSprites[0].layers[4].height = 0.45f;
     		 
    	this.cloudSprites[0].layers[5] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[5].x = 0.0f;
    	this.cloudSprites[0].layers[5].y = 0.22f;
    	this.cloudSprites[0].layers[5].width = 0.37f;
    	this.cloudSprites[0].layers[5].height = 0.37f; 
    		 
    	this.cloudSprites[1] = new SkyLayerSet(this);
    	this.cloudSprites[1].layers = new SkyLayer2[3];   		
    	this.cloudSprites[1].layers[0] = new SkyLayer2(this);
    	this.cloudSprites[1].layers[0].x = 1.0f;
    	this.cloudSprites[1].layers[0].y = 1.0f;
    	this.cloudSprites[1].layers[0].width = 1.0f;
    	this.cloudSprites[1].layers[0].height = 0.8f; 
    		
    	this.cloudSprites[1].layers[1] = new SkyLayer2(this);
    	this.cloudSprites[1].layers[1].x = 0.4f;
    	this.cloudSprites[1].layers[1].y = 0.7f;
    	this.cloudSprites[1].layers[1].width = 0.7f;
    	this.cloudSprites[1].layers[1].height = 0.56f;

    	this.cloudSprites[1].layers[2] = new SkyLayer2(this);
    	this.cloudSprites[1].layers[2].x = 0.0f;
    	this.cloudSprites[1].layers[2].y = 0.36f;
    	this.cloudSprites[1].layers[2].width = 0.5f;
    	this.cloudSprites[1].layers[2].height = 0.4f; 
    		
    	this.cloudSprites[2] = new SkyLayerSet(this);
    	this.cloudSprites[2].layers = new SkyLayer2[3];   		
    	this.cloudSprites[2].layers[0] = new SkyLayer2(this);
    	this.cloudSprites[2].layers[0].x = 1.0f;
    	this.cloudSprites[2].layers[0].y = 1.0f;
    	this.cloudSprites[2].layers[0].width = 1.0f;
    	this.cloudSprites[2].layers[0].height = 0.9f;
    		
    	this.cloudSprites[2].layers[1] = new SkyLayer2(this);
    	this.cloudSprites[2].layers[1].x = 0.4f;
    	this.cloudSprites[2].layers[1].y = 0.7f;
    	this.cloudSprites[2].layers[1].width = 0.7f;
    	this.cloudSprites[2].layers[1].height = 0.56f;

    	this.cloudSprites[2].layers[2] = new SkyLayer2(this);
    	this.cloudSprites[2].layers[2].x = 0.0f;
    	this.cloudSprites[2].layers[2].y = 0.50f;
    	this.cloudSprites[2].layers[2].width = 0.45f;
    	this.cloudSprites[2].layers[2].height = 0.4f; 
    		
    	WeatherOffsets summer = this.skyShade.presets[Season.SUMMER.ordinal()];
    		
    	summer.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	summer.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	summer.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.5f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.6f, 0.85f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.4f, 0.65f, 0.9f);
    	summer.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.4f, 0.65f, 0.9f);
    	summer.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.4f, 0.65f, 0.9f);
    		    		
    	summer.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.5f, 0.85f, 1.0f);
    	summer.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.5f, 0.85f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.5f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.5f, 0.75f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.6f, 0.75f, 1.0f);
    		
    	WeatherOffsets winter = this.skyShade.presets[Season.WINTER.ordinal()];    		
    		
    	winter.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	winter.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	winter.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);

    	winter.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    	winter.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.8f, 0.85f, 0.85f);
    		
    	winter.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    	winter.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    	winter.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    		    		
    	winter.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.8f, 0.85f, 0.9f);
    	winter.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.6f, 0.85f, 0.9f);
    	winter.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.8f, 0.85f, 0.9f);
    	winter.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.8f, 0.85f, 0.9f);
    		
    	winter.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.8f, 0.95f, 1.0f);
    	winter.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.7f, 0.85f, 0.9f);
    		
    	winter.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.65f, 0.75f, 0.75f);
    	winter.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.65f, 0.75f, 0.75f);
    		
    	winter.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.6f, 0.70f, 0.75f);
    		
    	WeatherOffsets autumn = this.skyShade.presets[Season.AUTUMN.ordinal()];
    		
    	autumn.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	autumn.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	autumn.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);

    	autumn.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.7f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.7f, 1.0f, 1.0f);
    		
    	autumn.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    		    		
    	autumn.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.65f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.65f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.65f, 0.9f, 1.0f);
    		
    	autumn.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.7f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.7f, 0.9f, 1.0f);
    		
    	autumn.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.6f, 0.8f, 0.9f);
    	autumn.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.6f, 0.8f, 0.9f);
    		
    	autumn.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.7f, 0.8f, 1.0f);	
    		
    	WeatherOffsets spring = this.skyShade.presets[Season.SPRING.ordinal()];
    		
    	spring.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	spring.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	spring.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);

    	spring.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.7f, 0.85f, 0.9f);
    	spring.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.7f, 0.85f, 0.9f);
    		
    	spring.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.5f, 0.65f, 0.8f);
    	spring.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.5f, 0.65f, 0.8f);
    	spring.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.5f, 0.65f, 0.8f);
    		    		
    	spring.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.6f, 0.9f, 1.0f);
    	spring.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.6f, 0.9f, 1.0f);
    	spring.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.55f, 0.9f, 1.0f);
    	spring.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.55f, 0.9f, 1.0f);
    		
    	spring.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    	spring.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    		
    	spring.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    	spring.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    		
    	spring.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.7f, 0.8f, 1.0f);		
    		
    	this.applyLayout(this.backgroundLayers[0]);
    		
    	this.defaultOffset = 0.5f;  
    		
    	this.setWeatherType(WeatherCondition.CLEAR);
    		
    	this.prefs.registerOnSharedPreferenceChangeListener(this);
 
    	this.onSharedPreferenceChanged(prefs, null);
    }
     
    @Override
    protected final void b(int x, int y)
    {
    	long currentTime = SystemClock.elapsedRealtime();
   	    	
    	/* taps closer than 100 ms or more than 600 ms apart only record the tap time */
    	if (currentTime - this.lastTapTime > 600 || currentTime - this.lastTapTime < 100)
    	{
    		this.previousTapTime = this.lastTapTime;
    		this.lastTapTime = currentTime;
    		return;
    	}
    	
    	if (currentTime - this.previousTapTime < 600)
    	{
    		if (settings.snowDensity == 2) 
        	{ 
    			TrueWeatherActivity.demoMode = false;
    			 
    			this.resetSpriteScales(); 
    			this.showMessage("Loading...");
    			
    			try 
    			{
    			    Thread.sleep(200, 0);
    			}
    			catch(InterruptedException e)
    			{
    				e.printStackTrace();
    			} 
    			
    			if (this.animator.selectedIndex == 0) 
    			{
    				this.animator.setSelectedIndex(1);
     			}
    			else 
    			{
    				this.animator.setSelectedIndex(0);
    			}
     			
    			this.config.scrolling = false;
    			this.isAnimating = false;
    			
    			if (settings.updateInterval == 1)
    			{
    				this.animator.resetRetry();
    			}
    			
    			this.cycleIndex = 0;
    			
    			if (this.location != null)
        		{
        			this.location.updateLocation();
        			
        			if (this.dayPanel != null)
        			{
        				this.dayPanel.updateSunTimes(this.location);
        			}
        			
        			this.updateSeason(false);	

        		}
    			
    			this.layoutLabels();

    			this.animator.dirty = true;
    			this.animator.busy = true; 
     		}
    		else if (settings.snowDensity == 1)
    		{ 
    			TrueWeatherActivity.demoMode = false;
     			this.resetSpriteScales();
    			     			
    		    if (settings.updateInterval == 0) 
    		    {
    	    		this.isAnimating = false;
    				
    				if (this.animator.getWeatherData() != null)
    				{
       					if (this.cycleIndex < this.animator.getWeatherData().getCount()) 
        				{
        					this.config.scrolling = true;
        					this.cycleIndex++;
        				}
        				else
        				{
        					this.config.scrolling = false;
        					this.isAnimating = false;
        					this.cycleIndex = 0;
        				}
    				}
    				else
    				{
    					this.config.scrolling = false;
    					this.isAnimating = false;
    					this.cycleIndex = 0; 
    				}   
    				
    				this.refreshWeather();
    				this.layoutLabels();  
    			}   
    			else 
    			{
    				this.toggleRefresh();
    			}
    		} 
    		
    		this.previousTapTime = this.lastTapTime;
    		return;
    	}
    	
    	if (settings.rainDensity == 4 && !this.config.scrolling) 
		{
    		this.showMessage("Updating...");
    		
    		try
    		{
    			Thread.sleep(200, 0);
    		}
    		catch(InterruptedException e)
    		{
    			e.printStackTrace();
    		}   
    		
    		this.animator.dirty = true;
    		
    		this.animator.busy = true; 
		}
    	else if (settings.rainDensity == 3 && !this.config.scrolling)   
    	{
    		
    		if (TrueWeatherActivity.demoMode)
    		{
    			if (this.isEnabled)
    			{
    				this.refreshWeather();
    				this.animator.busy = true;
    				this.applyTimeOfDay(false, null);
    				TrueWeatherActivity.demoMode = false;
    				this.updateSeason(false);
    				this.resetSpriteScales();
    				this.layoutLabels();
    			}
    		} 
    		else 
    		{ 
    			this.applyTimeOfDay(true, null);  
    			TrueWeatherActivity.demoMode = true; 
    			if (!this.isEnabled)
    			{
    				this.showTitledMessage("DEMO ...", "License error...");
    			}
    			else
    			{
    				this.showTitledMessage("DEMO ...", ""); 
    			}
    			this.background.alpha = 0.0f;
    			this.background.offset = 0.0f; 
    		}
		
    	} 
    	else if (settings.rainDensity == 2 && !this.config.scrolling) 
		{
 		    TrueWeatherActivity.demoMode = false;
 			this.resetSpriteScales();
			
    		this.showMessage("Loading...");
    		
    		try
    		{
    			Thread.sleep(200, 0);
    		}
    		catch(InterruptedException e)
    		{
    			e.printStackTrace();
    		} 
    		 
    		if (this.animator.selectedIndex == 0) 
    		{
    			this.animator.setSelectedIndex(1); 
     		}
    		else 
    		{
    			this.animator.setSelectedIndex(0);
    		}
    		 
    		this.config.scrolling = false;
			this.cycleIndex = 0;
			this.isAnimating = false;
			
			if (settings.updateInterval == 1)
			{
				this.animator.resetRetry();
			}
			
			if (this.location != null)
    		{
    			this.location.updateLocation();

    			if (this.dayPanel != null)
    			{
    				this.dayPanel.updateSunTimes(this.location); 
    			}
    			
    			this.updateSeason(false);
    		}
    		 
			this.layoutLabels();
    		
    		this.animator.dirty = true;
    		
    		this.animator.busy = true; 
     		
		}
    	else if (settings.rainDensity == 1 || this.config.scrolling == true || this.isAnimating == true)
    	{
    		TrueWeatherActivity.demoMode = false;
 			this.resetSpriteScales();
			     			
     		if (settings.updateInterval == 0) 
    		{
	    		this.isAnimating = false;
				
				if (this.animator.getWeatherData() != null)
				{
   					if (this.cycleIndex < this.animator.getWeatherData().getCount()) 
    				{
    					this.config.scrolling = true;
    					this.cycleIndex++;
    				}
    				else
    				{
    					this.config.scrolling = false;
    					this.isAnimating = false;
    					this.cycleIndex = 0;
    				}
				}
				else
				{
					this.config.scrolling = false;
					this.isAnimating = false;
					this.cycleIndex = 0; 
				}   
				
				this.refreshWeather();
				this.layoutLabels();  
			}   
			else 
			{
				this.toggleRefresh();
			}
		}
    	
    	this.previousTapTime = this.lastTapTime;
    }
     
	 
	public final void layoutLabels()
	{
		if (this.settings == null || this.layers == null || this.currentSlot == null)
		{
			return;
		}

		this.screenSize.motionHandler.clear();
		this.screenSize.motionHandler.apply();
		
		float x;
		float y;
		
		/* anchor of the labels for the chosen position setting */
		
		if (this.settings.cloudDensity == 0)
		{
			x = 100; 
			// The vertical anchor takes one of three rows. Example: with height 1500, the top
			// row is 100, the middle row is 750 - 107.1 = 642.9 and the bottom row is 1500 - 400 =
			// 1100.
			y = this.screenSize.height / 2.0f - this.screenSize.height / 14.0f;
		}
		else if (this.settings.cloudDensity  == 1)
		{
			x = 100;  
			y = this.screenSize.height / 15.0f;
		}
		else if (this.settings.cloudDensity  == 2)
		{
			x = 100; 
			y = this.screenSize.height / 2.0f - this.screenSize.height / 14.0f;
		}
		else if (this.settings.cloudDensity  == 3)
		{
			x = 100;  
			y = this.screenSize.height - this.screenSize.height / 3.75f;
		}
		else if (this.settings.cloudDensity  == 4)
		{
			x = this.screenSize.motionHandler.minX;  
			y = this.screenSize.height / 15.0f;
		}
		else if (this.settings.cloudDensity  == 5)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f; 
			y = this.screenSize.height / 15.0f;
		}
		else if (this.settings.cloudDensity  == 6)
		{
			x = this.screenSize.motionHandler.maxX;  
			y = this.screenSize.height / 15.0f;
		}
		else if (this.settings.cloudDensity  == 7)
		{
			x = this.screenSize.motionHandler.minX; 
			y = this.screenSize.height / 2.0f - this.screenSize.height / 14.0f;
		}
		else if (this.settings.cloudDensity  == 8)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f; 
			y = this.screenSize.height / 2.0f - this.screenSize.height / 14.0f;
		}
		else if (this.settings.cloudDensity  == 9)
		{
			x =  this.screenSize.motionHandler.maxX;  
			y = this.screenSize.height / 2.0f - this.screenSize.height / 14.0f;
		}
		else if (this.settings.cloudDensity  == 10)
		{
			x = this.screenSize.motionHandler.minX;  
			y = this.screenSize.height - this.screenSize.height / 3.75f;
		}
		else if (this.settings.cloudDensity  == 11)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f;  
			y = this.screenSize.height - this.screenSize.height / 3.75f;
		}
		else if (this.settings.cloudDensity  == 12)
		{
			x =  this.screenSize.motionHandler.maxX;  
			y = this.screenSize.height - this.screenSize.height / 3.75f;
		}
		else if (this.settings.cloudDensity  == 13)
		{
			x =  this.screenSize.motionHandler.minX;  
			y = this.screenSize.height / 15.0f;
		}
		else if (this.settings.cloudDensity  == 14)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f;  
			y = this.screenSize.height / 2.0f - this.screenSize.height / 14.0f;
		}
		else if (this.settings.cloudDensity  == 15)
		{
			x = this.screenSize.motionHandler.maxX;
			y = this.screenSize.height - this.screenSize.height / 3.75f;
		}
		else 
		{
			// For values outside 0 to 15, x follows width and scale. Example: width
			// 1000 and scale 0.5 give 10 + 1000 * 0.25 = 260.
			x = 10 + this.screenSize.width * (0.5f - this.screenSize.scale / 2.0f);
			y = this.screenSize.height / 15.0f;
		}
		
		/* relayout unless scrolling or a pinned position keeps the labels where they are */
		if ((!this.config.scrolling && (this.settings.cloudDensity <= 0 || this.settings.cloudDensity >= 4) && (this.settings.cloudDensity <= 12 || this.settings.cloudDensity >= 16) || this.currentSlot.cloudSprite.e() != y) && this.currentSlot != null)
		{ 
			if (this.animator.resolveLanguage(this.settings.updateInterval) != 9)
			{
				this.currentSlot.cloudSprite.a_(x, y);
				float sunY = this.currentSlot.height / 41.0f + y;
				this.currentSlot.sunSprite.a_(x + this.currentSlot.height / 3.0f, sunY);
				
				float lineY = y + this.currentSlot.height / 22.0f + this.currentSlot.height / 35.0f;
							
				if (this.settings.showTrees && !this.config.scrolling)
				{
					this.currentSlot.snowSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 30.0f;
				}
				
				if (this.settings.showGround || this.config.scrolling || this.forceVisible)
				{
					this.currentSlot.rainSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 30.0f;
				}
				
				if (this.settings.showWater  || this.config.scrolling)
				{
					this.currentSlot.mistSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 30.0f;
				}
				
				if (this.settings.showBirds && !this.config.scrolling)
				{
					this.currentSlot.boltSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
				} 
			}  
			else
			{
				this.currentSlot.cloudSprite.a_(x, y);
				float sunY = this.currentSlot.height / 41.0f + y;
				this.currentSlot.sunSprite.a_(x + this.currentSlot.height / 3.0f, sunY);
				
				float lineY = y + this.currentSlot.height / 22.0f + this.currentSlot.height / 25.0f;
							
				if (this.settings.showTrees && !this.config.scrolling)
				{
					this.currentSlot.snowSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 25.0f;
				}
				
				if (this.settings.showGround || this.config.scrolling || this.forceVisible)
				{
					this.currentSlot.rainSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 25.0f;
				}
				
				if (this.settings.showWater  || this.config.scrolling)
				{
					this.currentSlot.mistSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 25.0f;
				}
				
				if (this.settings.showBirds && !this.config.scrolling)
				{
					this.currentSlot.boltSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
				}
			}
		}
  
 	} 
     
    @Override
    public final void c(float xOffset)
    {     
    	this.screenSize.onPositionChanged(xOffset);
    }	

	public final synchronized void updateWeather() {
		background.clouds = false;
		background.rain = false;
		background.fog = false;
		background.mist = false;
		background.heavyRain = false;
		background.storm = false;
		background.thunder = false;
		background.snow = false;
		background.stars = false;
		background.sun = false;
		background.glow = false;
		background.moon =false;
		background.birds = false;
		background.rainbow = false;
		background.sunBright = false;
		background.sunHazy = false;
		background.ice = false;
		background.winterFrost = false;
		background.pollen = false;
		
		if (condition == WeatherCondition.CLEAR)
		{
			// above 0.3 the intensity is mapped through a brightness curve, capped at 1
			float alpha = background.intensity;
			if (alpha > 0.3) {
				alpha = -2.609f + 16.442f * alpha - 28.575f * alpha * alpha + 22.274f * alpha * alpha * alpha - alpha * (6.531f * alpha * alpha * alpha);
				if (alpha > 1.0f) alpha = 1.0f;
			}
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(background.intensity, cloudSprites, 0);
			background.animated = true;
			if (background.intensity < 0.21f) {
				background.stars = true;
			}
			if (background.intensity > 0.28f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.intensity < 0.17f) {
				background.moon = true;
			}
			if (background.intensity > 0.30f) {
				background.birds = true;
			}
			if (background.intensity < 0.25f) {
				background.sunBright = true;
			}
			if (background.intensity > 0.4f && background.season == Season.WINTER) {
				background.ice = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (condition == WeatherCondition.PARTLY_SUNNY)
		{
			float alpha = background.intensity;
			if (alpha > 0.3) {
				alpha = -2.609f + 16.442f * alpha - 28.575f * alpha * alpha + 22.274f * alpha * alpha * alpha - alpha * (6.531f * alpha * alpha * alpha);
				if (alpha > 1.0f) alpha = 1.0f;
			}
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(background.intensity, cloudSprites, 0);
			background.clouds = true;
			background.animated = true;
			if (background.intensity < 0.21f) {
				background.stars = true;
			}
			if (background.intensity > 0.28f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.intensity < 0.17f) {
				background.moon = true;
			}
			if (background.intensity > 0.30f) {
				background.birds = true;
			}
			if (background.intensity < 0.25f) {
				background.sunBright = true;
			}
			if (background.intensity > 0.4f && background.season == Season.WINTER) {
				background.ice = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (condition == WeatherCondition.MOSTLY_SUNNY)
		{
			float alpha = background.intensity;
			if (alpha > 0.3) {
				alpha = -2.609f + 16.442f * alpha - 28.575f * alpha * alpha + 22.274f * alpha * alpha * alpha - alpha * (6.531f * alpha * alpha * alpha);
				if (alpha > 1.0f) alpha = 1.0f;
			}
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(background.intensity, cloudSprites, 0);
			background.mist = true;
			background.animated = true;
			if (background.intensity < 0.21f) {
				background.stars = true;
			}
			if (background.intensity > 0.28f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.intensity < 0.17f) {
				background.moon = true;
			}
			if (background.intensity > 0.30f) {
				background.birds = true;
			}
			if (background.intensity < 0.25f) {
				background.sunBright = true;
			}
			if (background.intensity > 0.4f && background.season == Season.WINTER) {
				background.ice = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (condition == WeatherCondition.CLOUDY)
		{
			float alpha = background.intensity;
			if (alpha > 0.7f) alpha = 0.7f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(background.intensity, cloudSprites, 1);
			background.clouds = true;
			background.thunder = true;
			background.animated = true;
			if (background.intensity > 0.35f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (condition == WeatherCondition.MOSTLY_CLOUDY)
		{
			float alpha = background.intensity;
			if (alpha > 0.8f) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(background.intensity, cloudSprites, 1);
			background.animated = false;
			background.clouds = true;
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			background.animated = true;
			if (background.intensity < 0.25f) {
				background.sunHazy = true;
			}
			if (background.intensity > 0.3f && background.season != Season.WINTER) {
				background.sun = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (condition == WeatherCondition.RAIN)
		{
			float alpha = background.intensity;
			if (alpha > 0.7f) alpha = 0.7f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(alpha, cloudSprites, 1);
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			background.heavyRain = true;
			layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 10f;
			layers[8].sprites[0].minVelocity = screenSize.width * screenSize.displayMetrics.density / 11f;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.LIGHT_RAIN)
		{
			float alpha = background.intensity;

			skyShade.setLevels(alpha, 0.0f);
			
			sampleCurve(alpha, cloudSprites, 1);
			background.animated = false;
			background.clouds = true;
			background.thunder = true;
			background.heavyRain = true;
			layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 70f;
			layers[8].sprites[0].minVelocity = screenSize.width * screenSize.displayMetrics.density / 65f;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.CHANCE_RAIN)
		{
			float alpha = background.intensity;

			skyShade.setLevels(alpha, 0.0f);
			
			sampleCurve(alpha, cloudSprites, 1);
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			background.animated = false;
			background.clouds = true;
			background.thunder = true;

			// rain only shows in short bursts
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 1500 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.heavyRain = true;
				layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 10f;
				layers[8].sprites[0].minVelocity = screenSize.width * screenSize.displayMetrics.density / 11f;

			} else {
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 3000) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.heavyRain = false;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.RAIN_SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			
			sampleCurve(alpha, cloudSprites, 2);
			background.mist = true;
			background.animated = false;
			background.heavyRain = true;
			layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 70f;
			layers[8].sprites[0].minVelocity = screenSize.width * screenSize.displayMetrics.density / 65f;
			background.snow = true;
			layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 90f;
			layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.CHANCE_SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(alpha, cloudSprites, 2);

			background.animated = false;
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 1500 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.snow = true;
				layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 20f;
				layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
			} else {
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 4800) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.snow = false;
			}
		}
		else if (condition == WeatherCondition.SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(alpha, cloudSprites, 2);
			background.animated = false;
			background.snow = true;
			layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 20f;
			layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
		}
		else if (condition == WeatherCondition.LIGHT_SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(alpha, cloudSprites, 2);
			background.animated = false;
			background.snow = true;
			layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.displayMetrics.density / 90f;
			layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
		}
		else if (condition == WeatherCondition.STORM)
		{
			float alpha = background.intensity;
			if (alpha > 0.6) alpha = 0.6f;
			skyShade.setLevels(alpha, 0.0f);
			
			float c = 1 - (1-alpha)*0.80f;
			background.weatherLayer.a(c,c,c);
			
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			background.storm = true;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.CHANCE_STORM)
		{
			float alpha = background.intensity;
			if (alpha > 0.6) alpha = 0.6f;
			skyShade.setLevels(alpha, 0.0f);
			
			float c = 1 - (1-alpha)*0.80f;
			background.weatherLayer.a(c,c,c);

			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 1500 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.storm = true;
			} else {
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 3000) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.storm = false;
			}
			
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.TSTORM)
		{
			// once a lightning strike has finished, schedule the next one after a random delay
			if (layers[10].sprites[0].state == 1 && SystemClock.elapsedRealtime()-layers[10].sprites[0].stateTime > layers[10].head[0]) {
				layers[10].head[0] = org.anddev.andengine.f.d.a(1500, 5500);
				layers[10].sprites[0].state = 0;
				layers[10].slotTimes[0] = SystemClock.elapsedRealtime();
			}

			// the sky flashes bright for half a second after a strike
			if (SystemClock.elapsedRealtime()-layers[10].slotTimes[0] < 500) {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.1f);
				background.weatherLayer.a(2.0f, 2.0f, 2.0f);
				
			} else {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.0f);
				float c = 1 - (1-alpha)*0.80f;
				background.weatherLayer.a(c,c,c);
			}
			
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			background.storm = true;
			background.rain = true;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}	
		else if (condition == WeatherCondition.TSTORM_CHANCE)
		{
			if (layers[10].sprites[0].state == 1 && SystemClock.elapsedRealtime()-layers[10].sprites[0].stateTime > layers[10].head[0]) {
				layers[10].head[0] = org.anddev.andengine.f.d.a(1500, 5500);
				layers[10].sprites[0].state = 0;
				layers[10].slotTimes[0] = SystemClock.elapsedRealtime();
			}

			if (SystemClock.elapsedRealtime()-layers[10].slotTimes[0] < 500) {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.1f);
				background.weatherLayer.a(2.0f, 2.0f, 2.0f);
				
			} else {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.0f);
				float c = 1 - (1-alpha)*0.80f;
				background.weatherLayer.a(c,c,c);
			}
			
			background.animated = false;
			background.clouds = true;
			background.thunder = true;
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}

			background.rain = true;
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 2000 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.storm = true;
			} else {
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 4000) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.storm = false;
			}
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (condition == WeatherCondition.FOG)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(alpha, cloudSprites, 0);
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			if (background.intensity < 0.25f) {
				background.sunHazy = true;
			}
			
			background.fog = true;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}

		}
		if (background.clouds) showLayer(layers[0]); else hideLayer(0);
		if (background.thunder) showLayer(layers[7]); else hideLayer(7);
		if (background.heavyRain) showLayer(layers[8]); else hideLayer(8);
		if (background.storm) showLayer(layers[9]); else hideLayer(9);
		if (background.rain) showLayer(layers[10]); else hideLayer(10);
		if (background.fog) showLayer(layers[12]); else hideLayer(12);
		if (background.snow) showLayer(layers[13]); else hideLayer(13);
		if (background.mist) showLayer(layers[15]); else hideLayer(15);

		if (background.ice) showLayer(layers[18]); else hideLayer(18);
		if (background.winterFrost) showLayer(layers[19]); else hideLayer(19);
		if (background.season == Season.AUTUMN) {
			layers[20].particleEntities[0].a(true);
			showLayer(layers[20]); 
		} else layers[20].particleEntities[0].a(false);
		if (background.pollen) showLayer(layers[21]); else hideLayer(21);

		if (background.stars) showLayer(layers[1]); else hideLayer(1);
		if (background.sun) showLayer(layers[2]); else hideLayer(2);
		if (background.glow) showLayer(layers[4]); else hideLayer(4);
		if (background.moon) showLayer(layers[5]); else hideLayer(5);
		
		
		if ((background.birds || background.rainbow) && background.sprite != null) {
			float hour;
			if (settings.textScale == 0) {
				hour = background.demoHour;
			} else {
				hour = 12.0f - background.demoHour;
			}
			float birdsX = background.sprite.u() * background.sprite.g() * 1.375f / 17f * (hour - 5.5f) + screenSize.width / 2.0f - 64.0f;
			
			float sunY;
			float modifiedCondition = background.intensity;
			if (background.season == Season.AUTUMN) {
				sunY = screenSize.height * applySceneScale(0.5f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .55f + hour * screenSize.height * 0.011f;
			} else if (background.season == Season.SPRING) {
				sunY = screenSize.height * applySceneScale(0.5f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .50f;
			} else if (background.season == Season.WINTER) {
				sunY = screenSize.height * applySceneScale(0.88f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .70f - hour * screenSize.height * 0.015f;
			} else {
				sunY = screenSize.height * applySceneScale(0.75f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .75f;
			}
			if (background.birds) {
				org.anddev.andengine.d.b.a.d bird1sprite;
				bird1sprite = (org.anddev.andengine.d.b.a.d) layers[3].sprites[0].p();

				bird1sprite.b(birdsX);
				bird1sprite.c(sunY - 64);

				if (layers[3].sprites.length == 2) {
					org.anddev.andengine.d.b.a.d bird2sprite;
					bird2sprite = (org.anddev.andengine.d.b.a.d) layers[3].sprites[1].p();
					
					bird2sprite.b(birdsX);
					bird2sprite.c(sunY - 8);
				}
				showLayer(layers[3]);
				
			} else if (background.rainbow) {
				org.anddev.andengine.d.b.a.d bowSprite;
				bowSprite = (org.anddev.andengine.d.b.a.d) layers[17].sprites[0].p();
				
				bowSprite.b(birdsX);
				bowSprite.c(sunY - 64);
				showLayer(layers[17]);
			}
		} 
		
		if (!background.birds) hideLayer(3);
		if (!background.rainbow) hideLayer(17);

		
		if ((background.sunBright || background.sunHazy) && background.sprite != null) {
			float hour;
			if (settings.textScale == 0) {
				hour = background.demoHour;
			} else {
				hour = 36.0f - background.demoHour;
			}
			
			float sunX = background.sprite.u() * background.sprite.g() * 1.375f;
			float sunY;
			if (background.season == Season.WINTER) {
				sunX = sunX / 13f * (hour - 18) + screenSize.width / 2.0f;
			} else {
				sunX = sunX / 14f * (hour - 18) + screenSize.width / 2.0f;
			}
			if (background.season == Season.AUTUMN) {
				sunY = screenSize.height * applySceneScale(0.6f) - FloatMath.cos((hour - 18) / 3f) * screenSize.height * .45f;
			} else if (background.season == Season.SPRING) {
				sunY = screenSize.height * applySceneScale(0.5f) - FloatMath.cos((hour - 18) / 3f) * screenSize.height * .35f;
			} else {
				sunY = screenSize.height * applySceneScale(0.65f) - FloatMath.cos((hour - 18) / 3f) * screenSize.height * .45f;
			}

			showLayer(layers[6]);
			layers[6].particleTextures[0].a_(sunX - 128, sunY - 128);
			layers[6].particleTextures[0].a(true);
			if (background.sunBright) {
				layers[6].particleTextures[0].d(1.0f);
				layers[6].particleTextures[0].a(1.0f, 1.0f, 1.0f);
			} else if (background.sunHazy) {
				layers[6].particleTextures[0].d(0.5f);
				layers[6].particleTextures[0].a(0.5f, 0.7f, 0.7f);
			}
			
		} else {
			layers[6].particleTextures[0].a(false);
			hideLayer(6);
		}
		

		if (background.animated) {
			for (int i = 0; i < layers[16].rainSprites.length; i++) {
				float modifiedCondition = background.intensity;
				if (background.season == Season.WINTER) {
					layers[16].rainSprites[i].a(0.5f*modifiedCondition,0.5f*modifiedCondition,modifiedCondition*0.5f);
				} else {
					layers[16].rainSprites[i].a(modifiedCondition,modifiedCondition,modifiedCondition);
				}
			}
			if (background.season == Season.WINTER) {
				background.seasonStep = (int) ((background.intensity+0.20)/0.7f);
				return;
			}
			background.seasonStep = (int) ((background.intensity+0.20)/0.2f);
			return;
		}
	}

	@Override
	public final b e() {
	
		scene = new b();
		scene.a(background.weatherLayer);

		if (background.sprite != null) {
			scene.b(background.sprite);
		}
		
		rebuildSlots();

		effectOverlay = new org.anddev.andengine.c.b.c.b (new SceneUpdater(this));
		scene.a(effectOverlay);
		
		return scene;
	}
	
	final float computeCloudCover() {
		float cloudCover = 0.0f;
		try {
			currentSlot.cloudSprite.u();
			if (currentSlot.boltSprite != null && currentSlot.boltSprite.u() > 0.0f && currentSlot.boltSprite.a()) {
				cloudCover = currentSlot.boltSprite.u();
			}
			if (currentSlot.sunSprite != null && currentSlot.sunSprite.u() > cloudCover && currentSlot.sunSprite.a()) {
				cloudCover = currentSlot.sunSprite.u();
			}
			if (currentSlot.snowSprite != null && currentSlot.snowSprite.u() > cloudCover && currentSlot.snowSprite.a()) {
				cloudCover = currentSlot.snowSprite.u();
			}
			if (currentSlot.mistSprite != null && currentSlot.mistSprite.u() > cloudCover && currentSlot.mistSprite.a()) {
				cloudCover = currentSlot.mistSprite.u();
			}
			
			if (currentSlot.rainSprite != null && currentSlot.rainSprite.u() > cloudCover && currentSlot.rainSprite.a()) {
				cloudCover = currentSlot.rainSprite.u();
			}
			cloudCover = cloudCover + (currentSlot.height/3f)+(currentSlot.height/15f);
		} catch (Exception e) {
			cloudCover = screenSize.width/2.0f;
		}
		screenSize.motionHandler.onPositionChanged(cloudCover);
		return cloudCover;
	}
	
	
 	final synchronized void refreshWeather() {

		try { 
			if (settings.updateInterval == 0) {
				refreshDisplay();
			} else if (settings.updateInterval == 1) {
				refreshDisplay();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void h() {
		if (renderer == null) {
			renderer = new WeatherUpdater(this, (byte) 0);
			renderer.start();
		}
		screenSize.startThread();
		  
		if (lightningThread == null) {
			lightningThread = new RainThread(this, (byte) 0);
			lightningThread.start();
		}
		
		if (backgroundLayer == null) {
			backgroundLayer = new WeatherClockThread(this, (byte) 0);
			backgroundLayer.start();
		}
	}

	@Override
	public final void i() {
		lightningThread = null;
		screenSize.stopThread();
		
		renderer = null;
		backgroundLayer = null;
		if (I != null) {
			I.h();
			I = null;
		}

		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void j() {
		super.j();
		config.paused = true;
	}

	@Override
	public final void k() {
		super.k();

		config.paused = false;
		if (isAnimating) {
			isAnimating = false;
			animator.resetRetry();
			refreshWeather();
			updateSunPosition((Date) null);
			layoutLabels();
		}
		
		if (config.scrolling) {
			config.scrolling = false;
			cycleIndex = 0;
			refreshWeather();
			layoutLabels();
		}
	}

	/* (non-Javadoc)
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		frameDuration=Long.valueOf(
				prefs.getString("time_change", "30")
		);
		
		if (key==null) {
			return;
		}
		
		if(key.equals("city")) {
			animator.setQuery(
					this.prefs.getString("city", "noexist"),
					0
			);
			
			if (location!=null) {
				location.updateLocation();
				if (dayPanel!=null) dayPanel.updateSunTimes(this.location);
				updateSeason(false);	
			}
			updateSunPosition(null);
			
			animator.dirty=true;
			animator.busy=true;

			
		}else if(key.equals("language")) {
			animator.setLanguage(Integer.valueOf(this.prefs.getString("language", "-1")));
			cityWeather.language=animator.resolveLanguage(settings.updateInterval);
			animator.dirty=true;
			animator.busy=true;
			
			
		}else if(key.equals("provider")) {
			settings.updateInterval=Integer.valueOf(this.prefs.getString("provider", "0"));
			cityWeather.language=animator.resolveLanguage(settings.updateInterval);
			animator.dirty=true;
			animator.busy=true;
			
			
		}else if(key.equals("sun_direction")) {
			settings.textScale=Integer.valueOf(this.prefs.getString("sun_direction", "0"));
			updateSunPosition(null);
			updateWeather();	
			
		}else if(key.equals("city2")) {
			animator.setQuery(this.prefs.getString("city2", "noexist"), 1);
			
		}else if(key.equals("camera")) {
			String value =this.prefs.getString("camera", "1");
			screenSize.gestureHandler.setCameraMode(Integer.valueOf(value));
			
		}else if(key.equals("scene_scale")) {
			settings.brightness=(float) Integer.valueOf(
					this.prefs.getString("scene_scale", "100")
			)/100.0f;
			fitBackground();
			applyLayout(backgroundLayers[0]);
			screenSize.requestStop();
			
			updateWeather();
			layoutLabels();
			
		}else if(key.equals("moon_scale")) {
			settings.contrast=(float) Integer.valueOf(
					this.prefs.getString("moon_scale", "75")
			)/100.0f;
			
			// The scale is height / 1200 times contrast, for example 1200 and 0.75 give 0.75.
			// The layers array must have at least seven entries.
			layers[6].particleTextures[0].c((screenSize.height / 1200f) * settings.contrast);
			
		}else if(key.equals("text_scale")) {
			settings.speedFactor=(float) Integer.valueOf(
					this.prefs.getString("text_scale", "75")
			)/100.0f;
			rebuildSlots();
			
		}else if(key.equals("text_color")) {
			settings.colorScheme=Integer.valueOf(
					this.prefs.getString("text_color", "75")
			);
			releaseSlots();
			
		}else if(key.equals("birds")) {
			
			
			if (Integer.valueOf(this.prefs.getString("birds", "0")) == 0)
				settings.debugMode=false;
			else
				settings.debugMode=true;
			
		}else if(key.equals("auto_loc")) {
			settings.showClouds=Boolean.valueOf(
					this.prefs.getString("auto_loc", "true")
			);
			
			if (location!=null) {
				location.updateLocation();
				if (dayPanel!=null) dayPanel.updateSunTimes(this.location);
				updateSeason(false);	
			}
			
			updateSunPosition(null);
			
			animator.dirty=true;
			animator.busy=true;

			
		}else if(key.equals("units")) {
			settings.units=Integer.valueOf(
					this.prefs.getString("units", "0")
			);
			
			
			isAnimating=false;
			animator.windUnit = settings.units;
			if (settings.updateInterval == 1) {
				animator.resetRetry();
			}
			refreshWeather();
			
		}else if(key.equals("text_pos")) {
			settings.cloudDensity=Integer.valueOf(
					this.prefs.getString("text_pos", "13")
			);
			if (settings.cloudDensity > 12) settings.cloudDensity -= 12;
			refreshWeather();
			layoutLabels();
			
		}else if(key.equals("scene_darkness")) {
			settings.detailLevel=Integer.valueOf(
					this.prefs.getString("scene_darkness", "2")
			);
			updateSunPosition(null);
			updateWeather();
			layoutLabels();
			
			
			
		}else if(key.equals("blue_darkness")) {
			settings.smoothAnimation=Boolean.valueOf(
					this.prefs.getString("blue_darkness", "true")
			);
			updateSunPosition(null);
			updateWeather();	
			layoutLabels();
			
			
		}else if(key.equals("only_deg")) {
			settings.showSun=Boolean.valueOf(
					this.prefs.getString("only_deg", "false")
			);
			refreshWeather();	
			layoutLabels();
			
		}else if(key.equals("moon_phase")) {
			settings.showStars=Boolean.valueOf(
					this.prefs.getString("moon_phase", "true")
			);
			applyTimeOfDay(false, null);
			
		}else if(key.equals("doubletap_mode")) {
			settings.rainDensity=Integer.valueOf(
					this.prefs.getString("doubletap_mode", "1")
			);
			
		}else if(key.equals("tripletap_mode")) {
			settings.snowDensity=Integer.valueOf(
					this.prefs.getString("tripletap_mode", "1")
			);
			
		}else if(key.equals("spring_en")) {
			settings.showLightning=Boolean.valueOf(
					this.prefs.getString("spring_en", "true")
			);
			
		}else if(key.equals("summer_en")) {
			settings.showFog=Boolean.valueOf(
					this.prefs.getString("summer_en", "true")
			);
			
		}else if(key.equals("autumn_en")) {
			settings.showWind=Boolean.valueOf(
					this.prefs.getString("autumn_en", "true")
			);
			
		}else if(key.equals("winter_en")) {
			settings.showRain=Boolean.valueOf(
					this.prefs.getString("winter_en", "true")
			);
			
			
		}else if(key.equals("show_feels_like")) {
			settings.showTrees=Boolean.valueOf(
					this.prefs.getString("show_feels_like", "true")
			);
			refreshWeather();
			layoutLabels();
			
		}else if(key.equals("force_update")) {
			settings.timeOfDayMode=Integer.valueOf(
					this.prefs.getString("force_update", "0")
			);
			
			
		}else if(key.equals("show_wind")) {
			settings.showGround=Boolean.valueOf(
					this.prefs.getString("show_wind", "true")
			);
			refreshWeather();	
			layoutLabels();
			
		}else if(key.equals("show_humidity")) {
			settings.showWater=Boolean.valueOf(
					this.prefs.getString("show_humidity", "true")
			);
			refreshWeather();	
			layoutLabels();
			
		}else if(key.equals("show_city_update")) {
			settings.showBirds=Boolean.valueOf(
					this.prefs.getString("show_city_update", "true")
			);
			
			refreshWeather();	
			
			layoutLabels();
		}else if(key.equals("refresh_seasons")) {
			updateSeason(false);
			updateSunPosition(null);
			updateWeather();
		}
		
		
	}

}
