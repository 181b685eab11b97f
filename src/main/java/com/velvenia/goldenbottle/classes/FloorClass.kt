package com.velvenia.goldenbottle.classes

import com.velvenia.goldenbottle.GameScreen
import com.velvenia.goldenbottle.USER_DATA_FLOOR
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.Fixture
import com.badlogic.gdx.physics.box2d.PolygonShape

class FloorClass(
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

    init {
        val bodyDef = BodyDef() //Физически клиент для геометрии
        bodyDef.position.set(x, y) // определить позицию нашего тела
        bodyDef.type = BodyDef.BodyType.StaticBody // БД типа - статичный
        body = game.world.createBody(bodyDef) // создание тела
        val polygonShape = PolygonShape() // форма нашей коллизии
        polygonShape.setAsBox(halfWidth, halfHeight) // определение место куда мы поставим коллизию и какого она размера
        fixture = body.createFixture(polygonShape, 1.0f) // создание фикстуры
        fixture.userData = USER_DATA_FLOOR
        polygonShape.dispose() // избавиться от полихаспа, чтобы предотвратить утечку памяти
        startPosition = Vector2(x, y) //Начальная позиция
        startScale = Vector2(halfWidth * 2, halfHeight * 2)
    }

    fun draw(batch: SpriteBatch) {
    }

    fun dispose() {
        body.destroyFixture(fixture)
        game.world.destroyBody(body)
    }
}
