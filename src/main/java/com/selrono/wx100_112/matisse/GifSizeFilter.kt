package com.selrono.wx100_112.matisse

import com.zhihu.matisse.filter.Filter

/**
 * The picker's limit for GIFs: at least minWidth × minHeight pixels, at most maxSize bytes.
 */
class GifSizeFilter(var minWidth: Int, var minHeight: Int, var maxSize: Int) : Filter()
