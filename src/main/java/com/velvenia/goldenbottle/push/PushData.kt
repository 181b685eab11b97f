package com.velvenia.goldenbottle.push

data class PushData(
    val items: List<PushDataEntity>
)
