/*
 * Mutable user card, Serializable so screens can pass it as a navigation extra.
 */
package com.selrono.wx100_112.entity

import java.io.Serializable

class MeetListEntity(var userId:Long,var face:String,var sign:String,var name:String,var sex:Int
,var age:Int,var constellation:String) :Serializable{

}
