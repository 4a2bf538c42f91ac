package com.caldario.libs.imageloader.cache.disc.naming;

import com.caldario.libs.utils.StringUtils;

/**
 * Names a cached file by the MD5 of its uri.
 */
public class Md5FileNameGenerator {
	/**
	 * Equal uris give equal names, which is how get finds what save wrote.
	 */
	public String generate(String imageUri) {
		return StringUtils.md5(imageUri);
	}
}
