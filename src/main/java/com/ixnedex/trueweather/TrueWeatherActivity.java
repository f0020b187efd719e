package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.os.Handler;
import java.util.Date;

import com.ixnedex.trueweather.moon.MoonDate;
import com.ixnedex.trueweather.moon.MoonPhase;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.d.f.a;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity extends BaseLiveWallpaperService
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  static public boolean active = false;
  static public boolean hourlyEnabled = true;
  static public boolean demoMode = false;
  static public boolean animationsEnabled = true;
  private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  LocationResolver location;
  TextureHolder currentSlot;
  // Mutations must be followed by scene.k().
  b scene;
  private org.anddev.andengine.c.c.b m_bufferCleaner;
  ParticleGroup[] sceneLayers;
  SharedPreferences settings;
  long lastFetchTime;
  long lastForecastCycleTime;
  WeatherCondition cloudInfo;
  private org.anddev.andengine.c.a.a moonCamera;
  volatile WeatherUpdater dialerPlugin;
  private com.a.a.b.a.m m_imageLoader;
  private com.a.a.b.a.i m_imageCache;
  volatile WeatherClockThread timerThread;
  volatile RainThread diagnosticThread;
  org.anddev.andengine.c.b.c.b informationSlider;
  PageChangeListener formerScene;
  int duckSwipe;
  ForecastLoader slotSweep;
  SkyLayerSet[] cloudSets;
  public final float screenScale = 1783f;
  public final float screenHeight = 1024f;
  public ScrollCallback cb = new ScrollCallback();
  int touchPhase;
  private ParticlePool[] mobilePool = new ParticlePool[2];
  private float storedLastTouchX = -1, storedLastTouchY = -1;
  private int mobileBubbleTimer;
  private int travelGate;
  private long mobileBubblePhase;
  private long touchEvent;
  private int mobileBubbleCtr;
  private long mobileBubbleState;
  private boolean mobileBubbleOn;
  private boolean mobileOnTop;
  float pixelScale;
  private float popY;
  float sceneSCALE_PLACEHOLDER;
  long lastRain;
  boolean loadTitle;
  int[] mobileMainTrail;
  int[] mobileBubbleTrail;
  private boolean stickActive;
  e[] primPool;
  SkyBuilder plumBuilder;
  SkyTintController primCloudTint;
  public boolean showX;
  TouchPanHandler touchPanHandler;
  boolean chanceOfPrecip;
  boolean cloudLucency;
  int google;
  float ORIGIN;
  boolean inherited;
  boolean primLeaf;
  private boolean caching;
  private int mobileConfigInt;
  SunTimes sunTimes;
  TextureHolder[] sunPanels;
  TitlePanel titleDisplay;
  int mobileIndex = 0;
  WeatherState weatherState;
  private com.a.a.a.a.a.c.i m_callback;
  final Handler handler;

  public TrueWeatherActivity() {
    super();

    touchPhase = 0;
    mobileBubbleTimer = 0;
    travelGate = 0;
    mobileBubblePhase = 0;
    touchEvent = 0;
    mobileBubbleCtr = 0;
    mobileBubbleState = 0;
    mobileBubbleOn = false;
    mobileOnTop = false;
    pixelScale = 0;
    popY = -100f;
    sceneSCALE_PLACEHOLDER = 1f;
    lastRain = 1;
    loadTitle = false;
    mobileMainTrail = new int[50];
    mobileBubbleTrail = new int[50];
    stickActive = true;
    primPool = new e[10];
    plumBuilder = new SkyBuilder(this);
    primCloudTint = new SkyTintController(this);
    showX = false;
    touchPanHandler = new TouchPanHandler(I, cb);
    chanceOfPrecip = false;
    cloudLucency = false;
    google = 0;
    ORIGIN = 0.5f;
    inherited = false;
    primLeaf = true;
    caching = false;
    mobileConfigInt = 0;
    sunTimes = new SunTimes(this);
    sunPanels = new TextureHolder[6];
    titleDisplay = new TitlePanel(this);
    weatherState = new WeatherState();
    m_callback = new ServiceCallback(this);
    handler = new UiHandler(this);
  }

  /**
   * Maps t linearly from [0.13, 0.20] onto [lo, hi]; the result never drops below the
   * smaller of the two bounds.
   */
  public static float lerpClamped(float lo, float hi, float t) {
    // The divisor is the width of the 0.13..0.20 window. With lo=0, hi=1: t=0.165 gives 0.5, and
    // t=0.27 gives 2.0, because only the low side is clamped.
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
   * them to the overlay of formerScene.
   */
  private void sampleCurve(float f, SkyLayerSet[] layerSets, int idx) {
    if (layerSets == null || idx < 0 || idx >= layerSets.length) return;
    SkyLayerSet ls = layerSets[idx];
    // Find bracket: layers[j].x >= f >= layers[j+1].x
    int j = 0;
    // The bracket search expects control points in descending x order; when f lies outside every
    // pair, the loop ends on the last point.
    for (j = 0; j < ls.layers.length - 1; j++) {
      if (ls.layers[j].x >= f && ls.layers[j + 1].x <= f) break;
    }

    float angle, r, g;
    if (j == ls.layers.length - 1) {
      // No bracket found: use the last control point
      angle = ls.layers[j].y;
      r = ls.layers[j].width;
      g = ls.layers[j].height;
    } else {
      float x2 = ls.layers[j].x, x1 = ls.layers[j + 1].x;
      float a2 = ls.layers[j].y, a1 = ls.layers[j + 1].y;
      float r2 = ls.layers[j].width, r1 = ls.layers[j + 1].width;
      float g2 = ls.layers[j].height, g1 = ls.layers[j + 1].height;
      float dx = x2 - x1;
      // Linear between points j+1 (x1) and j (x2): with x1=0, x2=1, a1=0, a2=10 and f=0.25, the
      // angle is 2.5.
      angle = a1 + (a2 - a1) / dx * (f - x1);
      r = r1 + (r2 - r1) / dx * (f - x1);
      g = g1 + (g2 - g1) / dx * (f - x1);
    }

    formerScene.overlay.a(angle, r, g);
  }

  private void timelapseUpdate(int i) {
    int z;
    // i must be a valid index into sceneLayers; only a null entry or null sprites are skipped.
    if (sceneLayers[i] != null && sceneLayers[i].sprites != null) {
      for (z = 0; z < sceneLayers[i].sprites.length; z++) {
        sceneLayers[i].sprites[z].b(false);
      }
    }
  }

  static void attachEntity(TrueWeatherActivity activity, a entity) {
    // Any exception from attaching is discarded, so callers get no signal when it fails.
    try {
      if (activity.scene != null && entity != null) {
        activity.scene.b(entity);
        activity.scene.k();
      }
    } catch (Exception ex) {
    }
  }

  private static void pinnedResize(TextureHolder ctl) {
    if (ctl == null) return;
    // Only sunSprite is checked; the other five sprites are expected to be set whenever it is.
    if (ctl.sunSprite == null) return;
    ctl.cloudSprite.a(false);
    ctl.sunSprite.a(false);
    ctl.rainSprite.a(false);
    ctl.mistSprite.a(false);
    ctl.boltSprite.a(false);
    ctl.snowSprite.a(false);
  }

  private void applyFrameExtent(ParticlePool m) {
    // The pan offsets are truncated to ints for the pool's bounds.
    m.head = (int) touchPanHandler.maxOffset;
    m.tail = (int) touchPanHandler.minOffset;
    // sceneLayers is switched to this pool's groups before addGroups() runs.
    sceneLayers = m.particleGroups;
    addGroups();
  }

  /** Shows a single message in sunSprite and hides the other text fields. */
  private synchronized void showMessage(String s) {
    if (currentSlot == null || currentSlot.sunSprite == null) return;
    currentSlot.sunSprite.a(s); // set text
    currentSlot.sunSprite.a(true);
    currentSlot.cloudSprite.a(false);
    currentSlot.rainSprite.a(false);
    currentSlot.mistSprite.a(false);
    currentSlot.boltSprite.a(false);
    currentSlot.snowSprite.a(false);
    // The cloud cover is recomputed after the visible fields change.
    computeCloudCover();
  }

  /** Shows both sunSprite (line 1) and snowSprite (line 2) with separate text messages. */
  private synchronized void showTitledMessage(String line1, String line2) {
    if (currentSlot == null || currentSlot.sunSprite == null) return;
    currentSlot.sunSprite.a(line1); // line 1
    currentSlot.sunSprite.a(true);
    // Unlike showMessage, this leaves snowSprite visible to carry the second line.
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

  private synchronized void slotTimePair(ParticleGroup g) {
    int k, z = 0;

    if (g == null) return;
    if (scene == null) return;

    if (g.sprites != null) {
      if (g.sprites[0].o()) return; // already onscreen
      for (k = 0; k < g.sprites.length; k++) {
        // Without slotTimes every sprite is shown; otherwise only those whose slot time is 0 are
        // shown.
        if (g.slotTimes == null) {
          g.sprites[k].b(true);
        } else if (g.slotTimes[k] == 0) {
          g.sprites[k].b(true);
        }
        // indices[k] marks a sprite already attached, so repeated calls never add it to the scene
        // twice.
        if (g.indices[k] == 0) {
          scene.b(g.sprites[k]);
          // Each attach is followed by k(), as the rule on the scene field requires.
          scene.k();
          g.indices[k] = 1;
        }
      }
    }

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

    if (titleDisplay != null && !titleDisplay.showStars) {
      t = 4;
      return t;
    }

    try {
      MoonPhase ds = null;
      if (date != null) {
        // Date.getYear() counts from 1900, so it is shifted back to the full year; the month keeps
        // Date's zero-based value.
        MoonDate dt = new MoonDate(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours());
        ds = new MoonPhase(dt);
      } else {
        ds = new MoonPhase();
      }

      // Rounds the percentage to the nearest quarter: 60 gives 60/25 + 0.5 = 2.9, so 2, which
      // becomes 8 - 2 = 6 when waning.
      t = (int) (ds.getPercent() / 25.0f + 0.5f);
      if (ds.isWaning()) {
        t = 8 - t;
      }
      // A waning reading of 0 gives 8 here, which wraps to 0 so the index stays within 0..7.
      if (t > 7) t = 0;
      // A null location throws here and is caught below, so the result falls back to 4.
      if (location.isValid() && location.latitude < 0.0) { // Southern hemisphere
        t = 8 - t;
        // Mirroring 0 gives 8, which wraps back to 0; 2 becomes 6.
        if (t == 8) return 0;
      }
    } catch (Exception ex) {
      t = 4;
    }

    return t;
  }

  static void resetLoadTitle(TrueWeatherActivity activity) {
    activity.loadTitle = false;
  }

}
