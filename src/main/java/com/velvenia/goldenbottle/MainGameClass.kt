package com.velvenia.goldenbottle

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch

// Preferences string
const val PREFERENCES = "TurnBottlePrefs"

// Prefs keys for high score
const val HIGH_SCORE_PREF_STRING = "HighScore"
const val LAST_SCORE_PREF = "LastScore"

const val BG_TEXTURE = "bg.png"
const val BOTTLE_TEXTURE = "bottle.png"
const val SIGNAL_TEXTURE = "signal_2.png"
const val PLAY_BUTTON = "play.png"
const val MENU_BUTTON = "home.png"

class MainGameClass : Game() {
    lateinit var batch : SpriteBatch
    lateinit var menuFont : BitmapFont
    lateinit var font : BitmapFont
    lateinit var glyphLayout: GlyphLayout

    lateinit var prefs: Preferences  // High score
    var highScore = 0
    var lastScore = 0
    var score = 0

    lateinit var assetManager: AssetManager

    // Runs once when the game starts
    override fun create() {
        batch = SpriteBatch()
        menuFont = BitmapFont()
        font = BitmapFont(Gdx.files.internal("BottleText2.fnt"))
        glyphLayout = GlyphLayout()

        assetManager = AssetManager()
        assetManager.load(BG_TEXTURE, Texture::class.java)
        assetManager.load(BOTTLE_TEXTURE, Texture::class.java)
        assetManager.load(SIGNAL_TEXTURE, Texture::class.java)
        assetManager.load(PLAY_BUTTON, Texture::class.java)
        assetManager.load(MENU_BUTTON, Texture::class.java)

        // AssetManager.get throws for assets that are not loaded yet, so loading must finish
        // before MenuScreen reads textures in its constructor.
        assetManager.finishLoading()  // Wait for textures to be loaded

        prefs = Gdx.app.getPreferences(PREFERENCES)

        // Must come after prefs is assigned, since reading the lateinit field earlier throws.
        loadPrefs()

        // Set last because the menu draws highScore and lastScore.
        setScreen(MenuScreen(this))
    }

    // Renders the current screen every frame
    override fun render() {
        super.render()
    }

    // Dispose of these resources once it's over
    override fun dispose() {
        batch.dispose()
        font.dispose()
        screen.dispose()
    }

    /**
     * Both reads fall back to 0 when a key is absent, as on first run.
     */
    fun loadPrefs() {
        // Load all saved preferences
        highScore = prefs.getInteger(HIGH_SCORE_PREF_STRING, 0)
        lastScore = prefs.getInteger(LAST_SCORE_PREF, 0)
    }

    fun savePrefs() {
        // Save current high score and last score
        prefs.putInteger(HIGH_SCORE_PREF_STRING, highScore).flush()
        prefs.putInteger(LAST_SCORE_PREF, lastScore).flush()
    }

    // Creates Color class from a normal picture RGB with 0-255 values
    fun makeColor(r: Float, g: Float, b: Float): Color {
        // Alpha is always 1 and inputs are not clamped. Example: (255, 128, 0) gives (1.0, about
        // 0.502, 0.0).
        return Color(r/255f, g/255f, b/255f, 1f)
    }
}
