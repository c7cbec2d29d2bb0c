// Stand-in for a styled (spanned) text type.
package text;

public interface StyledText extends CharSequence {
}
