package com.velvenia.goldenbottle.classes

import com.velvenia.goldenbottle.GameScreen
import com.velvenia.goldenbottle.USER_DATA_BOTTLE
import com.velvenia.goldenbottle.USER_DATA_BOTTLE_BAD
import com.velvenia.goldenbottle.USER_DATA_BOTTLE_GOOD
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.CircleShape
import com.badlogic.gdx.physics.box2d.Fixture
import com.badlogic.gdx.physics.box2d.PolygonShape

const val MAX_ANGULAR_VELOCITY = 20f

class BottleClass(
    var texture: Texture,
    x: Float,
    y: Float,
    halfWidth: Float,
    halfHeight: Float,
    var game: GameScreen
) {
    var body: Body
    var fixture: Fixture
    var startPosition: Vector2
    var startScale: Vector2
    var sprite: Sprite
    var goodThrow = false

    init {

        val bodyDef = BodyDef()
        bodyDef.position.set(x, y)
        bodyDef.type = BodyDef.BodyType.DynamicBody
        body = game.world.createBody(bodyDef)
        val polygonShape = PolygonShape()
        polygonShape.setAsBox(halfWidth, halfHeight)
        fixture = body.createFixture(polygonShape, 1.0f)
        fixture.userData = USER_DATA_BOTTLE
        polygonShape.dispose()
        //Creating a Sensor under Bottle Neck
        makeSensor(USER_DATA_BOTTLE_GOOD, 0f, -halfHeight)
        //Creating a Sensor above Bottle Neck
        makeSensor(USER_DATA_BOTTLE_BAD, 0f, halfHeight)
        makeSensor(USER_DATA_BOTTLE_BAD, -halfWidth, 0f)
        makeSensor(USER_DATA_BOTTLE_BAD, halfWidth, 0f)
        startPosition = Vector2(x, y)
        startScale = Vector2(halfWidth * 2, halfHeight * 2)
        sprite = Sprite(texture)
    }

    fun draw(batch: SpriteBatch) {
        sprite.rotation = body.angle * 180 / Math.PI.toFloat()
        sprite.setOrigin(startScale.x * 0.5f, startScale.y * 0.5f)
        sprite.setPosition(
            body.position.x - startScale.x * 0.5f,
            body.position.y - startScale.y * 0.5f
        )
        sprite.setSize(startScale.x, startScale.y)
        sprite.draw(batch)
    }

    fun update(isPressed: Boolean) {
        if (isPressed) {
            //TODO - здесь менять велосити и импульс для аккуратного наскока
            body.setLinearVelocity(
                3f * (body.position.x - body.position.x),
                3f * (20f - body.position.y)
            )
            if (body.angularVelocity >= MAX_ANGULAR_VELOCITY) {
                body.angularVelocity = MAX_ANGULAR_VELOCITY
            } else {
                body.applyAngularImpulse(5f, true)
            }
            if (body.position.y >= 6f) {
                goodThrow = true
            }
        }
    }

    fun dispose() {
        body.destroyFixture(fixture)
        game.world.destroyBody(body)
        texture.dispose()
    }

    fun makeSensor(sensorType: String, sensorPositionX: Float, sensorPositionY: Float) {
        val sensor = CircleShape()
        sensor.radius = 0.25f
        sensor.position = Vector2(sensorPositionX, sensorPositionY)
        fixture = body.createFixture(sensor, 1.0f)
        fixture.userData = sensorType
        fixture.isSensor = true
        sensor.dispose()
    }
}
