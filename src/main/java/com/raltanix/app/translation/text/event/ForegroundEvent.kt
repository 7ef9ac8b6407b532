/*
 * An event with a single flag, foreground, fixed when it is constructed.
 */
package com.raltanix.app.translation.text.event

class ForegroundEvent(val foreground: Boolean)
