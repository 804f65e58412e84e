/*
 * Mutable holder pairing a content string with a Long id.
 */
package com.selrono.wx100_112.entity

class KnockBrickEntity(var content:String,var id:Long)
