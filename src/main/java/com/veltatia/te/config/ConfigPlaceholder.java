/*
 * Empty package-private class with no members or behaviour.
 */
package com.veltatia.te.config;

class ConfigPlaceholder {
}
