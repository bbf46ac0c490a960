/*
 * Receives exceptions caught by the repositories so that the app can report them.
 */
package xyz.be.utils

interface ExceptionTracer
