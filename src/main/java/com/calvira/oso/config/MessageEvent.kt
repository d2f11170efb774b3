package com.calvira.oso.config

/**
 * EventBus event carrying an int code; T is the payload type the subscribers name.
 */
class MessageEvent<T>(val eventCode: Int)

/**
 * Lets Kotlin write MessageEvent(code) without a type argument.
 */
fun MessageEvent(eventCode: Int) = MessageEvent<Any>(eventCode)
