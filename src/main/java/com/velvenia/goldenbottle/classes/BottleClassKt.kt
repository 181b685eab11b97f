@file:JvmName("BottleClassKt")

package com.velvenia.goldenbottle.classes

const val MAX_ANGULAR_VELOCITY = 20f
