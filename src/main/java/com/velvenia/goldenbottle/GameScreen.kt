/*
 * Runs one round of the bottle throw: a Box2D world with a bottle and a floor, plus a stage
 * holding the menu button, all viewed through one camera 18 by 32 world units in size. Each frame
 * steps physics, reads the flags the contact listener set, then draws. Once the bottle reports a
 * good throw and its body falls asleep, the round either scores and starts a fresh GameScreen or
 * ends in gameOver. A screen that has been replaced disposes itself at the end of its last render.
 */
package com.velvenia.goldenbottle

import com.velvenia.goldenbottle.classes.BottleClass
import com.velvenia.goldenbottle.classes.FloorClass
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer
import com.badlogic.gdx.physics.box2d.Contact
import com.badlogic.gdx.physics.box2d.ContactImpulse
import com.badlogic.gdx.physics.box2d.ContactListener
import com.badlogic.gdx.physics.box2d.Manifold
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.viewport.ScalingViewport

/**
 * Fixture user data tags; the listener compares them with equals, so the text must match exactly.
 */
const val USER_DATA_BOTTLE = "bottle"
const val USER_DATA_BOTTLE_GOOD = "GOOD_POSITION"
const val USER_DATA_BOTTLE_BAD = "BAD_POSITION"
const val USER_DATA_FLOOR = "floor"

class GameScreen(val gameClass: MainGameClass) : Screen {

    /**
     * setToOrtho sets the view to 18 by 32 world units with y pointing up and centers the camera,
     * so position.x is 9.
     */
    var camera: OrthographicCamera = OrthographicCamera().apply { setToOrtho(false, 18f, 32f) }
    var gameStage: Stage
    var world: World
    var debugRenderer: Box2DDebugRenderer
    var bottleIsRight = false
    var sideHit = false

    var bgTexture: Texture

    var bottleClass: BottleClass
    var floorClass: FloorClass
    var menuButton: ImageButton

    init {
        // The stage shares the game camera and stretches the 18 by 32 area over the screen, so the
        // button uses world units and aspect ratio is not kept.
        gameStage = Stage(ScalingViewport(Scaling.stretch, camera.viewportWidth, camera.viewportHeight, camera))
        // The true flag lets bodies sleep, which render relies on to tell that a thrown bottle has
        // come to rest.
        world = World(Vector2(0f, -300f), true)
        makeContactListener()
        debugRenderer = Box2DDebugRenderer()

        bottleIsRight = false
        sideHit = false

        bgTexture = gameClass.assetManager.get<Texture>(BG_TEXTURE)

        bottleClass = BottleClass(
            gameClass.assetManager.get<Texture>(BOTTLE_TEXTURE),
            camera.viewportWidth * 0.5f,
            5f,
            1f,
            3f,
            this
        )
        floorClass = FloorClass(0f, 1.5f, 50f, 1f, this)

        menuButton = ImageButton(TextureRegionDrawable(TextureRegion(gameClass.assetManager.get<Texture>(MENU_BUTTON))))
        menuButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                gameClass.screen = MenuScreen(gameClass)
                dispose()
            }
        })
        gameStage.addActor(menuButton)


        // The stage must receive input for the menu button's clicks to register.
        Gdx.input.inputProcessor = gameStage
    }

    override fun render(delta: Float) {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        // Fixed 1/60 s step with 6 velocity and 2 position iterations, whatever delta is; stepping
        // first lets the checks below see this frame's contacts.
        world.step(1 / 60f, 6, 2)

        camera.update()
        gameClass.batch.projectionMatrix = camera.combined

        if (sideHit) {
            gameOver()
        }

        // The bottle has come to rest after a throw: score if it stands upright
        if (bottleClass.goodThrow && !bottleClass.body.isAwake) {
            // Example: an upright landing sets bottleIsRight, and once the body sleeps a score of
            // 3 becomes 4 and a new GameScreen begins, keeping the score on gameClass.
            if (bottleIsRight) {
                gameClass.score++
                gameClass.screen = GameScreen(gameClass)
            } else {
                gameOver()
            }
        }

        gameStage.act()

        if (Gdx.input.isTouched) {
            val touch = Vector3(Gdx.input.x.toFloat(), Gdx.input.y.toFloat(), 0f).also {
                camera.unproject(it)
                gameStage.viewport.unproject(it)
            }
        }

        bottleClass.update(Gdx.input.isTouched)

        gameClass.batch.begin()

        gameClass.batch.draw(bgTexture, 0f, 0f, camera.viewportWidth, camera.viewportHeight)

        // 9 - 2.5 centers the 5-unit-wide sprite, spanning x 6.5 to 11.5.
        gameClass.batch.draw(gameClass.assetManager.get<Texture>(SIGNAL_TEXTURE), camera.viewportWidth*0.5f -2.5f, 1.3f, 5f, 2f)

        bottleClass.draw(gameClass.batch)

        gameClass.glyphLayout.setText(gameClass.font, gameClass.score.toString())
        // 0.025 shrinks pixel-sized glyphs into world units.
        gameClass.font.data.setScale(0.025f, 0.025f)
        gameClass.font.setColor(Color.WHITE)
        // Subtracting half the layout width centers the score around x 9.
        gameClass.font.draw(gameClass.batch, gameClass.glyphLayout, camera.position.x - gameClass.glyphLayout.width*0.5f, 33f)


        // Reapplied every frame; the click hit test uses these bounds, x 14 to 17 and y 27 to 30.
        menuButton.setSize(3f, 3f)
        menuButton.setPosition(14f, 27f)
        menuButton.draw(gameClass.batch, 1f)

        gameClass.batch.end()

        // A throw's outcome replaced this screen above; it is not shown again.
        if (gameClass.screen !== this) dispose()
    }

    /**
     * Raises highScore only on a strictly greater score, then calls savePrefs and switches to
     * MenuScreen.
     */
    fun gameOver() {
        gameClass.lastScore = gameClass.score
        if (gameClass.score > gameClass.highScore) {
            gameClass.highScore = gameClass.score

        }
        gameClass.savePrefs()
        gameClass.screen = MenuScreen(gameClass)
    }

    override fun hide() {

    }

    override fun pause() {

    }

    override fun resume() {

    }
    override fun resize(width: Int, height: Int) {

    }

    override fun dispose() {
        // Textures belong to the game's assetManager and stay loaded.
        gameStage.dispose()
        world.dispose()
        debugRenderer.dispose()
    }

    override fun show() {

    }


    fun makeContactListener() {
        world.setContactListener(object : ContactListener {
            override fun endContact(contact: Contact?) {

                val fixtureA = contact!!.fixtureA
                val fixtureB = contact.fixtureB

                // When a tagged bottle fixture leaves the floor, bottleIsRight is cleared, so an
                // upright result counts only while GOOD still touches the floor as the body
                // sleeps.
                if (fixtureA.userData.equals(USER_DATA_BOTTLE_BAD) && fixtureB.userData.equals(USER_DATA_FLOOR) ||
                    fixtureA.userData.equals(USER_DATA_FLOOR) && fixtureB.userData.equals(USER_DATA_BOTTLE_BAD)
                ) {
                    bottleIsRight = false

                }
                if (fixtureA.userData.equals(USER_DATA_BOTTLE_GOOD) && fixtureB.userData.equals(USER_DATA_FLOOR) ||
                    fixtureA.userData.equals(USER_DATA_FLOOR) && fixtureB.userData.equals(USER_DATA_BOTTLE_GOOD)
                ) {
                    bottleIsRight = false

                }



            }

            override fun beginContact(contact: Contact?) {

                val fixtureA = contact!!.fixtureA
                val fixtureB = contact.fixtureB

                // Box2D may list either fixture first, so both orders are tested. BAD touching the
                // floor sets sideHit, which ends the round in the same render.
                if (fixtureA.userData.equals(USER_DATA_BOTTLE_BAD) && fixtureB.userData.equals(USER_DATA_FLOOR) ||
                    fixtureA.userData.equals(USER_DATA_FLOOR) && fixtureB.userData.equals(USER_DATA_BOTTLE_BAD)
                ) {
                    bottleIsRight = false
                    sideHit = true
                }
                if (fixtureA.userData.equals(USER_DATA_BOTTLE_GOOD) && fixtureB.userData.equals(USER_DATA_FLOOR) ||
                    fixtureA.userData.equals(USER_DATA_FLOOR) && fixtureB.userData.equals(USER_DATA_BOTTLE_GOOD)
                ) {

                    // If GOOD and BAD both touch in one step, bottleIsRight depends on callback
                    // order, but sideHit still ends the round.
                    bottleIsRight = true
                }

            }

            override fun preSolve(contact: Contact?, oldManifold: Manifold?) {

            }

            override fun postSolve(contact: Contact?, impulse: ContactImpulse?) {

            }

        })
    }

}
