package com.selrono.wx100_112.entity

/**
 * loadData's answer. data.uniqueId is the id the backend gave this install; it is sent back on
 * later starts.
 */
class ConfigResult(var code:Int, var msg:String?, var data:Data?) {
    class Data(var uniqueId:Long = 0)
}
