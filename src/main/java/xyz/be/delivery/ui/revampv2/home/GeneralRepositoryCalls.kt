/*
 * The delivery home calls that BeGeneralRepository holds under general names, with the response
 * type that each service call behind them returns.
 */
@file:Suppress("UNCHECKED_CAST")

package xyz.be.delivery.ui.revampv2.home

import xyz.be.data.remote.dto.ActiveOrderResponse
import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.data.remote.dto.PadHomeResponse
import xyz.be.data.remote.dto.PadSessionResponse
import xyz.be.data.remote.dto.RecentResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

/**
 * Forwards to getPaginatedOrders with page as pageIndex, perPage as pageSize and requestType as
 * includes. An empty requestType is passed through unchanged.
 */
fun BeGeneralRepository.getDeliFormList(
    page: Int,
    perPage: Int,
    requestType: String = ""
): Result<DeliFormListResponse> =
    getPaginatedOrders(pageSize = perPage, pageIndex = page, includes = requestType) as Result<DeliFormListResponse>

/**
 * The cast is unchecked, so generics erasure means the body type is not verified here. A
 * ClassCastException, if any, appears only where the wrapped data is read.
 */
fun BeGeneralRepository.getActiveOrders(orderIds: List<String>): Result<ActiveOrderResponse> =
    getOrdersByIds(orderIds) as Result<ActiveOrderResponse>

/**
 * Takes no arguments and forwards to getBannerList, with the same unchecked cast.
 */
fun BeGeneralRepository.getRecentOrders(): Result<RecentResponse> = getBannerList() as Result<RecentResponse>

/**
 * Forwards to getCancellationReasons and relabels its Result.
 */
fun BeGeneralRepository.getParallelOrders(): Result<PadSessionResponse> =
    getCancellationReasons() as Result<PadSessionResponse>

/**
 * Forwards to getWalletBalance and relabels its Result.
 */
fun BeGeneralRepository.getPadHome(): Result<PadHomeResponse> = getWalletBalance() as Result<PadHomeResponse>
