// Stand-in for the slider library com.smarteist.autoimageslider, which no registry here serves.
package com.smarteist.autoimageslider;

/** The transitions a SliderView is given; this stand-in changes slides without animating them. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
