/*
 * Shows the main menu and starts a new game from it. The constructor sets up a 480x800 camera, a
 * stage that shares that camera, and a play button whose click sets the score to zero and switches
 * to a GameScreen. It also routes input to the stage. Each frame, render draws the background,
 * bottle, signal, both saved scores and the button in one batch pass. The textures must already be
 * loaded in gameClass.assetManager, because init fetches them with get.
 */
package com.velvenia.goldenbottle

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.viewport.ScalingViewport

class MenuScreen(val gameClass: MainGameClass) : Screen {
    /**
     * The stage viewport and the batch both use this camera, so button clicks are tested in the
     * same 480x800 world the sprites are drawn in.
     */
    var camera: OrthographicCamera = OrthographicCamera()
    var menuBG : Texture
    var menuStage : Stage
    var drawLoad = false
    var playButton : ImageButton

    init {
        // Set camera view/size
        camera.setToOrtho(false, 480f, 800f)
        menuBG = gameClass.assetManager.get(BG_TEXTURE)
        // Scaling.stretch fills the whole window, so the aspect ratio can distort on screens that
        // are not 3:5.
        menuStage = Stage(ScalingViewport(Scaling.stretch,
            camera.viewportWidth, camera.viewportHeight, camera))
        drawLoad = false

        // Create buttons
        playButton = ImageButton(TextureRegionDrawable(TextureRegion(gameClass.assetManager.get<Texture>(PLAY_BUTTON))))
        playButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // The score is reset before the GameScreen is built, so the new game starts from
                // zero; the Game screen setter hides this screen and shows the new one.
                gameClass.score = 0
                gameClass.screen = GameScreen(gameClass)
            }
        })

        // Add buttons to screen
        menuStage.addActor(playButton)

        // Tells libgdx to look for user input to give to the stage
        Gdx.input.inputProcessor = menuStage
    }

    override fun show() {
    }

    override fun render(delta: Float) {
        // Clear screen
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        menuStage.act()

        // Reset Camera x,y
        camera.update()
        gameClass.batch.projectionMatrix = camera.combined

        // If player is clicking / touching down
        if (Gdx.input.isTouched) {
            val touchPos = Vector3()
            touchPos.set(Gdx.input.x.toFloat(), Gdx.input.y.toFloat(), 0f)

            // Convert the touch position to world coordinates
            menuStage.viewport.unproject(touchPos)
            camera.unproject(touchPos)
        }

        // Begin drawing
        gameClass.batch.begin()

        // Draw background from assetManager image
        gameClass.batch.draw(menuBG, 0f, 0f, 480f, 800f)

        // Draw signal and bottle
        gameClass.batch.draw(gameClass.assetManager.get<Texture>(SIGNAL_TEXTURE), 175f, 33f, 130f, 50f)
        gameClass.batch.draw(gameClass.assetManager.get<Texture>(BOTTLE_TEXTURE), 213f, 65f, 55f, 150f)

        // Draws "high score" and scales it
        gameClass.menuFont.data.setScale(1.0f, 1.0f)
        gameClass.glyphLayout.setText(gameClass.menuFont, "HighScore: ${gameClass.highScore}")
        gameClass.menuFont.color = Color.BLACK
        // Centering gives x = 240 - width/2; for example, text 100 wide is drawn at x 190.
        gameClass.menuFont.draw(gameClass.batch, gameClass.glyphLayout,
            240f - gameClass.glyphLayout.width * 0.5f, 520f)

        // Draws last score
        gameClass.glyphLayout.setText(gameClass.menuFont, "Last Score: ${gameClass.lastScore}")
        gameClass.menuFont.color = Color.BLACK
        gameClass.menuFont.draw(gameClass.batch, gameClass.glyphLayout,
            240f - gameClass.glyphLayout.width * 0.5f, 550f)

        // Draw buttons
        playButton.setSize(300f, 200f)
        // With the 300x200 size set just above, the button sits at (90, 200), which centers it on
        // (240, 300).
        playButton.setPosition(240 - playButton.width * 0.5f,
            300 - playButton.height * 0.5f)
        // The button is drawn through the shared batch because stage.draw is never called;
        // menuStage.act only updates the stage.
        playButton.draw(gameClass.batch, 1f)

        gameClass.batch.end()
    }

    override fun resize(width: Int, height: Int) {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun hide() {
    }

    override fun dispose() {
        menuStage.dispose()
        menuBG.dispose()
    }
}
