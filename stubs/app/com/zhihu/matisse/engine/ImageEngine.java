// Stand-in for the Matisse image picker library (not served): the picker's image loader type.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
