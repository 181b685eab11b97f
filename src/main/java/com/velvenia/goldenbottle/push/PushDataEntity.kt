package com.velvenia.goldenbottle.push

class PushDataEntity(val title: String, val body: String)
