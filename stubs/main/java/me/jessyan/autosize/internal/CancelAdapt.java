package me.jessyan.autosize.internal;

/**
 * Stand-in for the screen-adaptation library's marker interface (not served to this build): an
 * activity that implements it is left out of the library's density adaptation. It has no members.
 */
public interface CancelAdapt {
}
