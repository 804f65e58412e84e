/*
 * One comment, holding only its content text.
 */
package com.selrono.wx100_112.entity

class WorldCommentEntity(var content:String)
