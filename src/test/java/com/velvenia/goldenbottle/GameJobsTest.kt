/*
 * Exercises MainGameClass's menu, play, scoring and game-over flow without a device or GPU.
 * startHeadless installs the shared Gdx statics once for the class, with a GL proxy, a fixed
 * screen size and a touch input. Before every test, startGame clears the saved preferences,
 * releases the touch and builds and creates a fresh game. Each test then drives it by calling
 * render and by sending taps straight to whichever input processor the current screen installed.
 * Physics results are checked after fixed frame counts and within tolerances, so these depend on
 * the game's step size and world layout.
 */
package com.velvenia.goldenbottle

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.velvenia.goldenbottle.classes.MAX_ANGULAR_VELOCITY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import java.lang.reflect.Proxy
import java.nio.IntBuffer

/** Drives the real MainGameClass frame by frame on libGDX's headless backend in a 480 x 800 screen. */
class GameJobsTest {
    /**
     * Assigned anew in startGame before every test.
     */
    private lateinit var game: MainGameClass

    /**
     * Keeps the processor the screens install so that click can reach it, and lets a test decide
     * what isTouched reports, which the game reads for a held touch.
     */
    class TouchInput : MockInput() {
        var touched = false
        private var processor: InputProcessor? = null
        override fun isTouched() = touched
        override fun setInputProcessor(processor: InputProcessor?) { this.processor = processor }
        override fun getInputProcessor() = processor
    }

    companion object {
        /**
         * A single shared instance, because Gdx.input is set only once per class; startGame resets
         * touched.
         */
        val input = TouchInput()

        @BeforeClass @JvmStatic
        fun startHeadless() {
            // Building the headless application fills the Gdx statics, so the lines after it must
            // come later to replace gl, graphics and input.
            HeadlessApplication(object : ApplicationAdapter() {})
            // GL stand-in: shaders compile and link, every other call does nothing.
            Gdx.gl20 = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, args ->
                when (method.name) {
                    "glCreateShader", "glCreateProgram" -> 1
                    "glGetShaderiv", "glGetProgramiv" -> if (args[1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS) {
                        (args[2] as IntBuffer).put(0, 1); null
                    } else null
                    else -> when (method.returnType) {
                        // A proxy must not return null for a primitive return type, since unboxing
                        // it would throw; these give the zero of each type.
                        Int::class.javaPrimitiveType -> 0
                        Boolean::class.javaPrimitiveType -> false
                        Float::class.javaPrimitiveType -> 0f
                        else -> null
                    }
                }
            } as GL20
            // Code may use either Gdx.gl or Gdx.gl20, so both point at the same proxy.
            Gdx.gl = Gdx.gl20
            // Logical and back-buffer sizes agree, so viewports built from either see 480 x 800;
            // the tap coordinates in the tests assume this size.
            Gdx.graphics = object : MockGraphics() {
                override fun getWidth() = 480
                override fun getHeight() = 800
                override fun getBackBufferWidth() = 480
                override fun getBackBufferHeight() = 800
            }
            Gdx.input = input
        }
    }

    @Before
    fun startGame() {
        // Saved preferences would otherwise carry high and last scores over from earlier tests.
        Gdx.app.getPreferences(PREFERENCES).clear()
        // A touch left held by an earlier test would lift the bottle at once.
        input.touched = false
        game = MainGameClass()
        game.create()
    }

    private fun frames(n: Int) = repeat(n) { game.render() }

    private fun click(screenX: Int, screenY: Int) {
        game.render()  // the screens size and place their buttons while drawing
        // Screen coordinates, with y counted down from the top; touchDown followed by touchUp at
        // the same point makes one tap with pointer 0 and button 0.
        Gdx.input.inputProcessor.touchDown(screenX, screenY, 0, 0)
        Gdx.input.inputProcessor.touchUp(screenX, screenY, 0, 0)
    }

    private fun play(): GameScreen {
        click(240, 500)
        // The cast throws when the tap did not switch to a GameScreen.
        return game.screen as GameScreen
    }

    @Test
    fun createLoadsSavedScoresIntoMenu() {
        Gdx.app.getPreferences(PREFERENCES).putInteger(HIGH_SCORE_PREF_STRING, 7).putInteger(LAST_SCORE_PREF, 3).flush()
        // create() is called a second time so it reads the values just flushed.
        game.create()
        frames(1)
        assertTrue(game.screen is MenuScreen)
        assertEquals(7, game.highScore)
        assertEquals(3, game.lastScore)
    }

    @Test
    fun playStartsAtZeroWithBottleStandingOnFloor() {
        // A non-zero score set first, so the 0 afterwards proves that starting play resets it.
        game.score = 4
        val screen = play()
        assertEquals(0, game.score)
        frames(30)
        // After 30 frames the bottle has settled: y within 0.1 of 5.5 and angle within 0.01 rad of
        // upright.
        assertEquals(5.5f, screen.bottleClass.body.position.y, 0.1f)
        assertEquals(0f, screen.bottleClass.body.angle, 0.01f)
        assertTrue(screen.bottleIsRight)
    }

    @Test
    fun heldTouchLiftsAndSpinsBottle() {
        val bottle = play().bottleClass
        input.touched = true
        // 200 frames of held touch.
        frames(200)
        assertTrue(bottle.body.position.y > 6f)
        assertTrue(bottle.goodThrow)
        assertTrue(bottle.body.angle > 1f)
        // The spin may exceed the cap by at most 0.2.
        assertTrue(bottle.body.angularVelocity <= MAX_ANGULAR_VELOCITY + 0.2f)
    }

    @Test
    fun uprightLandingScoresAndDealsNewThrow() {
        val screen = play()
        screen.bottleClass.goodThrow = true
        // The bottle is placed upright at y 7, above its resting height of 5.5, so it falls and
        // lands.
        screen.bottleClass.body.setTransform(9f, 7f, 0f)
        // Stepping stops once the screen has been replaced, so the new screen is never rendered;
        // at most 200 frames are run.
        for (i in 0 until 200) if (game.screen === screen) game.render()
        assertTrue(game.screen is GameScreen)
        assertNotSame(screen, game.screen)
        assertEquals(1, game.score)
        assertEquals(0, screen.gameStage.actors.size)  // the replaced screen was disposed
    }

    @Test
    fun bottleOnItsSideEndsTheGame() {
        val screen = play()
        game.score = 2
        // An angle of π/2 lays the bottle on its side; five frames must be enough for the game to
        // end.
        screen.bottleClass.body.setTransform(9f, 3.6f, Math.PI.toFloat() / 2)
        frames(5)
        assertTrue(game.screen is MenuScreen)
        assertEquals(2, game.lastScore)
    }

    @Test
    fun gameOverKeepsHighScoreUnlessBeatenAndSavesBoth() {
        val screen = play()
        // With high score 5 and score 3, the high score stays 5 and the last score becomes 3; with
        // score 8 both become 8.
        game.highScore = 5
        game.score = 3
        screen.gameOver()
        assertTrue(game.screen is MenuScreen)
        assertEquals(5, game.highScore)
        val prefs = Gdx.app.getPreferences(PREFERENCES)
        assertEquals(3, prefs.getInteger(LAST_SCORE_PREF))
        assertEquals(5, prefs.getInteger(HIGH_SCORE_PREF_STRING))
        game.score = 8
        screen.gameOver()
        assertEquals(8, prefs.getInteger(HIGH_SCORE_PREF_STRING))
        assertEquals(8, prefs.getInteger(LAST_SCORE_PREF))
    }

    @Test
    fun homeButtonReturnsToMenu() {
        val screen = play()
        // A tap near the top right corner, 88 px down from the top.
        click(413, 88)
        assertTrue(game.screen is MenuScreen)
        // The replaced game screen was disposed and its stage emptied.
        assertEquals(0, screen.gameStage.actors.size)
    }

    @Test
    fun makeColorScalesRgbTo0To1WithFullAlpha() {
        // Each channel is divided by 255: 255 gives 1, 51 gives 0.2 and 0 gives 0, with alpha 1.
        assertEquals(Color(1f, 0.2f, 0f, 1f), game.makeColor(255f, 51f, 0f))
    }
}
