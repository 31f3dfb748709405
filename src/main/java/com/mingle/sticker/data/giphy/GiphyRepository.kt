package com.mingle.sticker.data.giphy

import com.mingle.sticker.models.Giphy
import k.d.c0

interface GiphyRepository {
    fun search(query: String, limit: Int, offset: Int): c0<Giphy>

    fun getTrending(limit: Int, offset: Int): c0<Giphy>

}
