/*
 * Serializable post record holding author fields, text, an image URL, two Int fields and circleId.
 */
package com.selrono.wx100_112.entity

import java.io.Serializable

class WorldEntity(var userId:Long,var userFace:String,var name:String,var content:String,var imgUrl:String,var fabulous:Int
,var comment:Int,var  circleId:Long) :Serializable{
}
