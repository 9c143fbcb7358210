// Stand-in for the com.nhb RabbitMQ messaging library: only the type is used here, as a handle the
// host names; no RabbitMQ broker is part of this setup.
package com.nhb.messaging.rabbit.producer;

public class RabbitMQRPCProducer {
}
