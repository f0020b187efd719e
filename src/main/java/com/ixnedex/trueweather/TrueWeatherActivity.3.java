package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Live wallpaper service that draws the weather scene and listens for shared preference changes.
 * releaseSlots, rebuildSlots and loadBackground all lock on this instance.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public static boolean DEBUG_MODE = false;

    /**
     * Upper bound for a label holder's height; taller scaled screens are clamped to it.
     */
    static final float MAX_SIZE = 810.0f;
    /**
     * Reference height for the text stroke scale; heights below it keep a scale of 1.
     */
    static final float SIZE_800 = 800.0f;

    public boolean forceVisible = false;

    public SceneHost handler;

    ParticleGroup[] effect;

    WeatherSettings settings;

    boolean record;

    float sceneScale;

    boolean dataPending;

    b scene;

    SceneRenderer iconSet;

    ScreenInfo screenSize;

    TextureHolder currentSlot;

    /**
     * Cache of label holders, one per width and height, so a size seen before is reused rather
     * than rebuilt.
     */
    TextureHolder[] textureHolders;

    WeatherBackground background;

    OverlayLayer cloudLayer;

    WeatherCondition condition;

    /**
     * Drops every cached holder and builds one again from the current settings.
     */
    private synchronized void releaseSlots() {
        for (int i = 0; i < textureHolders.length; i++) {
            if (textureHolders[i] != null)
                hideSlot(textureHolders[i]);
        }

        // Clearing every entry makes the rebuild below create a fresh holder in slot 0 instead of
        // reusing one of the same size.
        for (int i = 0; i < textureHolders.length; i++) {
            textureHolders[i] = null;
        }

        rebuildSlots();

    }

    private synchronized void rebuildSlots() {
        int i = 0;
        // Every slot is hidden first so that only the one chosen below is shown afterwards.
        for (i = 0; i < textureHolders.length; i++) {
            if (textureHolders[i] != null)
                hideSlot(textureHolders[i]);
        }

        float w = screenSize.width * settings.speedFactor;
        float h = screenSize.height * settings.speedFactor;

        // Height is capped at 810 and width is scaled against screen height; a 480 by 1600 screen
        // with speedFactor 1 gives 243 by 810.
        if (h > MAX_SIZE) {
            w = w * MAX_SIZE / (float) screenSize.height;
            h = MAX_SIZE;
        }

        // The first empty slot gets a new holder built for w by h; otherwise the first holder
        // built for exactly w by h is reused. The loop stops at either, so at most one holder is
        // built per call.
        for (i = 0; i < textureHolders.length; i++) {
            if (textureHolders[i] == null) {
                textureHolders[i] = new TextureHolder(TrueWeatherActivity.this);
                /*
                 * Stroked bold font and its text
                 */
                float scaleText = h / SIZE_800;

                // Stroke scale is h/800 but never below 1: h 810 gives 1.0125, h 600 gives 1.
                if (scaleText < 1) {
                    scaleText = 1;
                }

                // Label sizes follow h: with h 700 the stroked bold text is 100, the bold text
                // about 33 and the regular text about 22.6.
                textureHolders[i].width = w;
                textureHolders[i].height = h;
                textureHolders[i].cloudRegion = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 256,
                        org.anddev.andengine.opengl.c.f.f);

                org.anddev.andengine.opengl.c.a.a.b.a(textureHolders[i].cloudRegion, TrueWeatherActivity.this,
                        "1024_256.png");

                I.f().a(textureHolders[i].cloudRegion);

                // Only colour schemes 0 to 5 assign a texture; schemes 0 and 1 give the same
                // stroked text.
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
                // The snow, rain, mist and bolt sprites all draw from this one regular texture, so
                // they share its font, size and colours.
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

                if (settings.colorScheme == 0) {
                    textureHolders[i].boltSprite.a(0.7f, 0.7f, 0.7f);
                }

                textureHolders[i].boltSprite.a(31);

                // Runs only when a new holder is built, not when a matching one is reused.
                computeCloudCover();

                break;
            } else if (textureHolders[i].width == w
                    && textureHolders[i].height == h) {
                break;
            }
        }

        // With no empty slot and no size match, slot 0 is reused even though it was built for
        // another size.
        if (i == textureHolders.length)
            i = 0;

        currentSlot = textureHolders[i];

        // Without a scene the slot is still chosen, but nothing is attached.
        if (currentSlot != null && scene != null) {
            // The visible flag keeps the slot's six sprites from being attached to the scene
            // twice.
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

        // Runs after currentSlot is set so the labels and weather text go to the slot just chosen.
        layoutLabels();
        refreshWeather();

    }

    /**
     * Refits the existing background sprite to the screen. Needs background.sprite set. Uses the
     * same fit as the first load in loadBackground, so the two must change together.
     */
    private void fitBackground() {
        float vScale = 1.0f;
        float hScale = 1.0f;

        float objectHeight = background.sprite.v();
        float objectWidth = background.sprite.u();

        background.sprite.a(1f, 1f, 1f);

        sceneScale = settings.brightness;

        // The wider side is fitted, then multiplied by sceneScale, which starts at the brightness
        // setting. A 2048 by 1024 image on a 480 by 800 screen with 1.2 gives 800/1024 × 1.2 =
        // 0.9375.
        if ((objectWidth / objectHeight) > (screenSize.width / screenSize.height)) {
            vScale = (screenSize.height / objectHeight) * sceneScale;
        } else {
            vScale = (screenSize.width / objectWidth) * sceneScale;
        }

        // If the scaled image no longer covers the screen width, width fit wins and sceneScale is
        // raised to match. A 1024 by 2048 image on 480 by 800 with 0.8 gives 0.375, only 384 wide,
        // so scale becomes 0.46875 and sceneScale becomes 1.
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

        screenSize.scale = (objectWidth / screenSize.width)
                * background.sprite.g();

        // Both run after screenSize.scale is updated.
        iconSet.prepareSky();
        setWeatherType(condition);
    }

    /**
     * Loads the season image into the background. Does nothing while background is null.
     */
    private synchronized void loadBackground() {

        if (background != null) {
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
            // Factors above 1 are rounded down to even, so 3 becomes 2 and a 320 pixel screen gets
            // a 1024 by 512 texture.
            if (textureFactor > 1) {
                textureFactor = (textureFactor / 2) * 2;
            }

            org.anddev.andengine.d.f.d oldSprite = background.sprite;

            // Any exception below is swallowed, so a failure part way skips the remaining steps
            // without notice.
            try {
                // The texture is sized on the first load only; later loads reuse it at that size
                // even if the screen changes.
                if (background.texture == null) {
                    if (textureFactor < 0) {
                        textureFactor = 1;
                    }
                    background.texture = new org.anddev.andengine.opengl.c.a.a.a_2(2048 / textureFactor,
                            1024 / textureFactor, org.anddev.andengine.opengl.c.f.f);
                }

                // A season other than these four leaves textureRegion as it was.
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

                // The sprite is created and fitted only on the first load; later loads keep its
                // scale and position, and fitBackground refits it.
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

                // Each null check guards one level. For an 800 pixel tall screen the spring and
                // autumn factor is 800/480 ≈ 1.67, and 800/400 = 2 for the other seasons.
                if (effect != null) {
                    if (effect[10] != null) {
                        if (effect[10].particleLayers != null) {
                            if (effect[10].particleLayers[0] != null) {
                                org.anddev.andengine.d.b.b.m mMod =
                                        (org.anddev.andengine.d.b.b.m) effect[10].particleLayers[0];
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

}
