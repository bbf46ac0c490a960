/*
 * Abstract base type for the model that InsuranceView takes through insuranceModel.
 */
package xyz.be.core.ui.insurance

abstract class InsuranceModel
