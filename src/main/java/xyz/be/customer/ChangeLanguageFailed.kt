package xyz.be.customer

/**
 * The parameter is the locale, so that when changing to it fails
 * the user can be given a retry dialog, `onClick` of which he
 * would retry changing the locale.
 */
class ChangeLanguageFailed(val locale: String)
