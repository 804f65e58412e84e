package com.selrono.wx100_112.matisse

import com.zhihu.matisse.engine.ImageEngine

/**
 * The image engine handed to the picker.
 */
class MyGlideEngine : ImageEngine
