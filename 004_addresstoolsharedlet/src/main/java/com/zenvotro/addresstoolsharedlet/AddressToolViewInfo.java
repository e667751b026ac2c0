/*
 * Declares the address tool's toolbar view titled "Address Tool", the name the roles of
 * AddressToolSharedletInfo list, placed in the "tool" region.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class AddressToolViewInfo extends SharedletViewInfoImpl
{
  public AddressToolViewInfo()
  {
    super( "Address Tool",new JavaViewConstraints( "tool" ) );
  }
}
