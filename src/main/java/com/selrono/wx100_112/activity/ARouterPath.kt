/*
 * Route paths, both under group "app", the group ARouter$$Root$$app registers.
 */
package com.selrono.wx100_112.activity

object ARouterPath {
    const val ACTIVITY_APP_ONEKEY = "/app/onekey"
    const val ACTIVITY_APP_KNOCKBRICK = "/app/knock"
}
