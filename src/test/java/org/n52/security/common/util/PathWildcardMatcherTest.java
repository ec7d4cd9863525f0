/*
 * Tests PathWildcardMatcher. '**' spans directories while '*' stays within one name, and both
 * slash and backslash in the candidate count as separators. The second constructor argument turns
 * on case-insensitive matching, null patterns and candidates act like empty strings, and other
 * pattern characters are taken literally rather than as regex syntax.
 */
package org.n52.security.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PathWildcardMatcherTest {

	@Test
	public void doubleStarCrossesSeparatorsAndStarDoesNot() {
		PathWildcardMatcher all = new PathWildcardMatcher("/data/**", false);
		assertTrue(all.matches("/data/a/b.txt"));
		// A backslash in the candidate counts as a separator too.
		assertTrue(all.matches("/data/a\\b.txt"));
		assertFalse(all.matches("/other/a"));
		// '/**/' still needs the separator after it
		PathWildcardMatcher inside = new PathWildcardMatcher("/data/**/b", false);
		assertTrue(inside.matches("/data/b"));
		assertTrue(inside.matches("/data/x/y/b"));
		assertFalse(inside.matches("/data/xb"));

		PathWildcardMatcher one = new PathWildcardMatcher("/data/*.txt", false);
		assertTrue(one.matches("/data/a.txt"));
		assertTrue(one.matches("/data\\a.txt"));
		assertFalse(one.matches("/data/a/b.txt"));
		// A single star stops at a backslash just as it does at a slash.
		assertFalse(new PathWildcardMatcher("a*", false).matches("a\\b"));
	}

	@Test
	public void slashStarAndStarSlashFollowTheClassComment() {
		// '/*': one or more separators, a name, optional trailing separators
		PathWildcardMatcher slashStar = new PathWildcardMatcher("/data/*", false);
		// Doubled and trailing slashes are accepted; a missing name or a second name is not.
		assertTrue(slashStar.matches("/data//x/"));
		assertFalse(slashStar.matches("/data"));
		assertFalse(slashStar.matches("/data/x/y"));
		// '*/': a name (maybe empty) and any separators
		PathWildcardMatcher starSlash = new PathWildcardMatcher("*/b", false);
		assertTrue(starSlash.matches("a//b"));
		assertTrue(starSlash.matches("/b"));
		assertFalse(starSlash.matches("x/y/b"));
	}

	@Test
	public void caseNullAndLiteralText() {
		assertFalse(new PathWildcardMatcher("/Data/*", false).matches("/data/x"));
		// Passing true makes the comparison ignore case.
		assertTrue(new PathWildcardMatcher("/Data/*", true).matches("/data/x"));

		// A null pattern matches only the empty or null candidate, and a null candidate is treated
		// like the empty string.
		PathWildcardMatcher empty = new PathWildcardMatcher(null, false);
		assertTrue(empty.matches(null));
		assertTrue(empty.matches(""));
		assertFalse(empty.matches("a"));
		assertTrue(new PathWildcardMatcher("*", false).matches(null));

		// text outside the wildcards is no regex
		assertTrue(new PathWildcardMatcher("a.b(c)+*", false).matches("a.b(c)+d"));
		assertFalse(new PathWildcardMatcher("a.b", false).matches("axb"));
		// Backslashes in the pattern are matched literally against the same backslashes in the
		// candidate.
		assertTrue(new PathWildcardMatcher("c:\\Export\\*", false).matches("c:\\Export\\x"));
	}
}
