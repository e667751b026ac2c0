/*
 * Holds a document's URL together with size and last-modified values that callers set; nothing
 * here fetches or computes them. The String constructor and setFileLocation log bad input and
 * leave location unchanged, which is null for a new object.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.util.misc.LogManager;

import java.net.MalformedURLException;
import java.net.URL;

public class Document
{
  private URL location;

  private long size;

  private long lastModified;

  public Document()
  {

  }

  public Document(String location)
  {
    try
    {
      this.location = new URL(location);
    }
    catch (MalformedURLException e)
    {
      LogManager.err( "Document","Invalid url: " + location,e );
    }

  }

  public Document(URL location)
  {
    this.location = location;
  }

  public long getLastModified()
  {
    return lastModified;
  }

  public void setLastModified(long lastmodified)
  {
    this.lastModified = lastmodified;
  }

  public URL getLocation()
  {
    return location;
  }

  public void setLocation(URL loc)
  {
    location = loc;
  }

  public void setSize(long size)
  {
    this.size = size;
  }

  public long getSize()
  {
    return size;
  }

  public void setFileLocation(String str)
  {
    try
    {
      // Builds a file-protocol URL with an empty host, so str is used as the path just as given.
      location = new URL("file","",str);
    }
    catch (Exception e)
    {
      LogManager.err( "Document","Invalid file URL: " + str );
    }
  }

  public String toString()
  {
    return String.valueOf(location);
  }
}
