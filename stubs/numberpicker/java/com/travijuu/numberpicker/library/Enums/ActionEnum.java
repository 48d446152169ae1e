// Stand-in for the number picker library, which cannot be had here: tells a listener how the
// value was changed.
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    INCREMENT,
    DECREMENT,
    MANUAL
}
