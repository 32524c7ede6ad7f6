/* Stand-in for the AndEngine engine (see stubs/): thrown when a Text is given more characters than it was made for. */
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OutOfCharactersException(final String pMessage) {
        super(pMessage);
    }
}
