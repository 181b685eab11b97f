package com.velvenia.goldenbottle.push

import com.google.gson.Gson
import kotlin.random.Random

class PushDataHelper {

    companion object {
        fun getPushData(): PushDataEntity {
            val jsonStr = """{"items": [
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок RedFox11 сегодня сорвал куш и вывел 64,912 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        },
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок BlueOwl сегодня сорвал куш и вывел 135,472 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        },
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок GreenBear7 сегодня сорвал куш и вывел 82,075 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        },
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок SilverCat сегодня сорвал куш и вывел 96,412 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        },
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок IronWolf сегодня сорвал куш и вывел 189,851 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        },
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок StormHawk сегодня сорвал куш и вывел 127,905 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        },
        {
          "title": "Занос дня. А тебе слабо?",
          "body": "Игрок QuietLynx5 сегодня сорвал куш и вывел 62,087 руб. Самое время рубить бабос.\nЖми сюда и поднимай лавандос!"
        }
      ]
}"""
            val gson = Gson()
            val pushData = gson.fromJson(jsonStr, PushData::class.java)
            return pushData.items[Random.nextInt(0, pushData.items.size)]
        }
    }

}
