/*
 * Carries the locale that a language change succeeded with.
 */
package xyz.be.customer

class ChangeLanguageSucceeded(val locale: String)
