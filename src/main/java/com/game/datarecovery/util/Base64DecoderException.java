package com.game.datarecovery.util;

/**
 * Checked exception type: extends Throwable rather than Exception, so a catch (Exception e) block
 * will not catch it.
 */
public class Base64DecoderException extends Throwable {
	  // ~ Static fields/initializers
	  // ---------------------------------------------

	  private static final long serialVersionUID = 1L;

	  // ~ Constructors
	  // -----------------------------------------------------------

	  /**
	   * Constructs a {@code Base64DecoderException} with no specified detail message.
	   */
	  public Base64DecoderException() {
	  }

	  /**
	   * Constructs a {@code Base64DecoderException} with specified detail message.
	   *
	   * @param msg
	   *          error message
	   */
	  public Base64DecoderException(String msg) {
	    super(msg);
	  }

}
