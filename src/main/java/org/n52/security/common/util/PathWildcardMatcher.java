package org.n52.security.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * this class handles the matching of path expressions containing the <code>*</code> and <code>**</code> wildcards.
 * <p>
 * Things outside the wildcards, in the path expression, are matched literally.
 * <p>
 * Wildcards are:
 * <ul>
 * <li><code>**</code> matches everything including '/' and '\' separators.
 * <li><code>*</code> matches any characters except '/' or '\' separators.
 * <li><code>/*</code> matches one or more '/' or '\' followed by any characters except separators and optional trailing
 * separators.
 * </ul>
 */
public class PathWildcardMatcher {
	private static final Logger LOG = Logger.getLogger(PathWildcardMatcher.class);

	/**
	 * matches the wildcards <code>**</code> and <code>*</code>, each with an optional leading and trailing '/'
	 */
	private static final Pattern STARS_REGEX = Pattern.compile("(?:(/?\\*\\*/?)|(/?\\*/?))");
	/**
	 * used by <code>{@link #matches(String)}</code>
	 */
	private Pattern m_wildcardPattern;

	/**
	 * @param wildCardString
	 *          the pattern containing some wildcards. Text outside the wildcards is matched literally, the wildcards are replaced
	 *          according to this class documentation.
	 * @param caseInsensitive
	 *          if <code>true</code> matching will be case insensitive
	 */
	public PathWildcardMatcher(String wildCardString, boolean caseInsensitive) {
		m_wildcardPattern = buildPattern(wildCardString, caseInsensitive);
	}

	/**
	 * @return the wildcardPattern
	 */
	public Pattern getWildcardPattern() {
		return m_wildcardPattern;
	}

	/**
	 * test whether the given string matches the wildcard pattern.
	 * 
	 * @param testString
	 *          the path URI to test against this pattern
	 * @return the result
	 */
	public boolean matches(String testString) {
		Pattern p = getWildcardPattern();
		// null is tested like an empty string
		boolean result = p.matcher(testString != null ? testString : "").matches();
		if (LOG.isDebugEnabled()) {
			LOG.debug("'" + p.pattern() + "' matches '" + testString + "' = " + result);
		}
		return result;
	}

	/**
	 * change the wildcards (*,**, /**) within the string to a valid java regex and build a new pattern
	 */
	protected Pattern buildPattern(String wildCardString, boolean caseInsensitive) {
		// null is handled like an empty string
		String wildCard = wildCardString != null ? wildCardString : "";
		Matcher m = STARS_REGEX.matcher(wildCard);

		// a new regex can be longer
		StringBuffer regex = new StringBuffer(wildCard.length() * 2);

		// if matches go this way
		while (m.find()) {
			// first anything what is not one of the star-signs will be pasted, quoted
			StringBuffer literal = new StringBuffer();
			m.appendReplacement(literal, "");
			regex.append(Pattern.quote(literal.toString()));
			// check which wildcard was found
			if (m.group(1) != null) {
				// 'group(1)' => '/**/','**/' or '/**'
				// keep the leading '/' and match everything, a trailing '/' still ends a directory
				if (m.group(1).startsWith("/")) {
					regex.append("/");
				}
				regex.append(m.group(1).endsWith("/") ? "(?:.*[/\\\\])?" : ".*");
			} else if (m.group(2) != null) {
				// 'group(2)' => '*/'or '/*' or simple '*'
				// everything inside a directory
				if (m.group(2).startsWith("/")) {
					regex.append("[/\\\\]+[^/\\\\]*[/\\\\]*");
				} else if (m.group(2).endsWith("/")) {
					regex.append("[^/\\\\]*[/\\\\]*");
				} else {
					// a subset of a directory
					regex.append("[^/\\\\]*");
				}
			}
		}
		// paste the last part, quoted
		StringBuffer tail = new StringBuffer();
		m.appendTail(tail);
		regex.append(Pattern.quote(tail.toString()));

		// compile the string (case insensitive?)
		if (caseInsensitive) {
			return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
		}
		return Pattern.compile(regex.toString());

	}

}
