/*
 * Fetches the KYC response through generalRepository and returns its Result unchanged.
 */
package xyz.be.delivery.ui.main

import xyz.be.data.remote.dto.FetchKycResponse
import xyz.be.utils.Result

@Suppress("UNCHECKED_CAST")
private suspend fun PadBookingModel.fetchKyc(): Result<FetchKycResponse> = generalRepository.fetchKyc() as Result<FetchKycResponse>
