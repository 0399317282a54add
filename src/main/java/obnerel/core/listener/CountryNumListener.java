package obnerel.core.listener;

import java.util.ArrayList;

import obnerel.core.beans.PhoneCode;

/** Receives the country calling codes offered for SMS login. */
public interface CountryNumListener {
    void getNumData(ArrayList<PhoneCode> codes);
}
