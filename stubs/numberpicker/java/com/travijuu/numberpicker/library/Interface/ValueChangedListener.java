// Stand-in for the number picker library, which cannot be had here: told the new value each
// time the "+" or "-" button changes it.
package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public interface ValueChangedListener {

    void valueChanged(int value, ActionEnum action);
}
