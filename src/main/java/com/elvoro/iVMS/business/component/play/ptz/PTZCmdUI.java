/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvoro.iVMS.business.component.play.ptz;

public class PTZCmdUI {
}
