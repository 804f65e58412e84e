// Stand-in for the Matisse image picker library (not served): the base of the picker's filters.
package com.zhihu.matisse.filter;

public abstract class Filter {
    public static final int K = 1024;
}
