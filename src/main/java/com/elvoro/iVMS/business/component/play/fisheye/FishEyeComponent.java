package com.elvoro.iVMS.business.component.play.fisheye;

/**
 * The fisheye part of a play component; each player holds one.
 */
public class FishEyeComponent {
}
